/*
 * Exercises the six background services, plus the last-online reminder task, against a local HTTP
 * test server. Services are built with Robolectric controllers and driven either directly or by
 * local broadcasts that send issues. Their results are read back from the broadcast spy with reply
 * and sent, from the database with q and count, and from preferences. JobsBase.setUp resets the
 * static AppConstants and BackgroundLoaders state before each test. account creates and logs in a
 * fresh user for the tests that need one.
 */
package com.quavavel.contacttraze.Utilities;

import static com.quavavel.contacttraze.TestSupport.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.ApiRequestManager;
import app.database.AppHelper;
import app.database.AppConstants;
import app.database.DailyFlagStore;
import app.database.LastOnlineNotifTask;
import app.database.QuavavelDatabase;
import app.util.SqlStringHelper;
import b.y.v;

import com.google.gson.Gson;
import com.quavavel.contacttraze.Model.MasterfileModel;
import com.quavavel.contacttraze.Model.QuavavelModel;
import com.quavavel.contacttraze.Model.RequestResult;
import com.quavavel.contacttraze.QRClockOut;
import com.quavavel.contacttraze.QRLanding;
import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.QRMainSimple;
import com.quavavel.contacttraze.R;
import com.quavavel.contacttraze.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.StandInServer;

/** The six background services' jobs, driven through their lifecycle and the broadcasts the screens send, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest extends JobsBase {

    // Job 1
    @Test
    public void versionCheckTellsTheLandingScreenToUpdate() {
        // setUp sets the server version to "3.5"; raising it to "3.6" makes the check find an
        // update.
        server.data.addProperty("version", "3.6");
        Robolectric.buildActivity(QRLanding.class).setup();
        java.util.Set<String> started = new java.util.HashSet<>();
        // Drains every service the landing screen started. The set removes repeats, and six
        // distinct classes are expected.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getShortClassName());
        }
        assertEquals(6, started.size());
        start(BackgroundCheckVersion.class);
        // The dialog is raised asynchronously, so the test polls for it. Afterwards the service is
        // expected to have stopped itself.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Important updates are available. Please update your Quavavel app to continue.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(BackgroundCheckVersion.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void versionRepliesTrueOrNetworkErrorAndLoginAndMainShowTheUpdate() {
        List<String> values = new ArrayList<>();
        // A second receiver on versionFilter collects each returnValue, so replies can be counted
        // in order.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                values.add(i.getStringExtra("returnValue"));
            }
        }, AppConstants.versionFilter);
        BackgroundCheckVersion service = start(BackgroundCheckVersion.class);
        // With matching versions, the first reply is "true" and no dialog follows.
        TestSupport.await(() -> values.size() == 1);
        String url = AppConstants.accountUrl;
        // Swapping accountUrl for an address that cannot be reached makes the second command
        // report "network Error". Neither reply raises a dialog.
        AppConstants.accountUrl = "http://127.0.0.1:1";
        service.onStartCommand(null, 0, 2);
        TestSupport.await(() -> values.size() == 2);
        assertEquals("[true, network Error]", values.toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppConstants.accountUrl = url;
        server.data.addProperty("version", "3.6");
        // ShadowAlertDialog.reset clears the previous screen's dialog, so each await waits for a
        // new one raised over login and then over main.
        for (Class<? extends android.app.Activity> screen : List.of(QRLogin.class, QRMainSimple.class)) {
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(screen).setup();
            start(BackgroundCheckVersion.class);
            TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Important updates"));
        }
    }

    // Job 2
    @Test
    public void stationListSyncsAndTheClockOutPickerReadsIt() {
        start(BackgroundGetStation.class);
        // The first sync stores five stations.
        assertTrue(reply("TRAIN_STATION_REQ").contains("LocationList"));
        assertEquals(5, count("QuavavelStation"));
        // OLD is a row the server does not send.
        db.db.execSQL("insert into QuavavelStation values ('OLD', 'Gone - Exit')");
        QuavavelModel scan = new QuavavelModel();
        scan.scan_Id = "S1";
        scan.scan_Name = v.b("MRT - North Avenue - Entrance");
        scan.scan_TransDate = "2024-01-01 08:00:00 AM";
        scan.scan_Type = "10";
        scan.scan_Uploaded = "-2";
        // The clock-out screen receives the scan as Gson JSON under INTENT_MODEL. Opening it
        // triggers another station request, awaited on the next line.
        QRClockOut clockOut = Robolectric.buildActivity(QRClockOut.class,
                new Intent(ctx, QRClockOut.class).putExtra("INTENT_MODEL", new Gson().toJson(scan))).setup().get();
        reply("TRAIN_STATION_REQ");
        // That reply drops OLD, bringing the count back to 5, and stores the exit description for
        // T1-1.
        assertEquals(5, count("QuavavelStation"));
        assertEquals("MRT - North Avenue - Exit", q("select LocationDesc from QuavavelStation where LocId = 'T1-1'"));
        clockOut.findViewById(R.id.txtStation).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recViewCity);
        // The picker dialog's list, filled from the synced table, holds 2 items for this scan.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void stationReplyUpdatesKnownRowsAndAnErrorKeepsThem() {
        // A known LocId with a stale description is overwritten by the server's text rather than
        // duplicated, so the count stays 5.
        db.db.execSQL("insert into QuavavelStation values ('T2-1', 'stale')");
        BackgroundGetStation service = start(BackgroundGetStation.class);
        reply("TRAIN_STATION_REQ");
        assertEquals("LRT - Riverside - Exit", q("select LocationDesc from QuavavelStation where LocId = 'T2-1'"));
        assertEquals(5, count("QuavavelStation"));
        db.db.execSQL("insert into QuavavelStation values ('OLD', 'Gone - Exit')");
        AppConstants.accountUrl = "http://127.0.0.1:1";
        // The failed request replies networkErrorAction and leaves every row in place, including
        // OLD, so the count is 6.
        service.requestStations();
        assertEquals(AppConstants.networkErrorAction, reply("TRAIN_STATION_REQ"));
        assertEquals(6, count("QuavavelStation"));
    }

    // Job 3
    @Test
    public void unauthorizedPingMasksTheTokenAndTheNextDailyLogsInAgain() {
        account();
        // The stored token and the static copy are both set, so the daily ping is sent with the
        // expired value.
        put(R.string.app_AppToken, "expired");
        AppConstants.appToken = "expired";
        start(BackgroundLoaders.class);
        send("REQUEST_FOR_DAILY");
        assertEquals(AppConstants.networkUnauthorizedAction, reply("REQUEST_DAILY_ONLINE"));
        // An unauthorized reply replaces the in-memory token with maskedValue.
        assertEquals(AppConstants.maskedValue, AppConstants.appToken);
        // With a masked token, the next daily request first logs in: REQUEST_GET_TOKEN stores the
        // new token, and the daily ping then succeeds with status 1.
        send("REQUEST_FOR_DAILY");
        String token = result(reply("REQUEST_GET_TOKEN")).getTokenId();
        assertEquals(token, pref(R.string.app_AppToken));
        assertEquals(1, result(reply("REQUEST_DAILY_ONLINE")).getStatus());
        send("REQUEST_FOR_DAILY");
        send("REQUEST_FOR_DAILY");
        reply("REQUEST_DAILY_ONLINE");
        TestSupport.await(() -> true);
        // Two further requests yield only one REQUEST_DAILY_ONLINE reply; the spy holds no second
        // one.
        assertFalse(sent("REQUEST_DAILY_ONLINE"));
    }

    @Test
    public void a401ToAnyOtherRequestIsReportedAsUnauthorized() throws Exception {
        // The server listens on an ephemeral port and answers every path with 401. This shows that
        // ApiRequestManager maps 401 to networkUnauthorizedAction whatever the tag.
        com.sun.net.httpserver.HttpServer denied = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        denied.createContext("/", x -> { x.sendResponseHeaders(401, 2); x.getResponseBody().write("{}".getBytes()); x.close(); });
        denied.start();
        try {
            new ApiRequestManager(ctx, prefs).sendRequest("", "http://127.0.0.1:" + denied.getAddress().getPort(), "REQUEST_NEWS");
            assertEquals(AppConstants.networkUnauthorizedAction, reply("REQUEST_NEWS"));
        } finally {
            // The server is stopped in finally so its port and thread do not outlive a failed
            // assertion.
            denied.stop(0);
        }
    }

    @Test
    public void aRecreatedLoaderAnswersEachBroadcastOnce() {
        account();
        // The first loader is created and destroyed. If it still listened, the masked-token daily
        // request below would produce a second login request, which sent detects after settle.
        Robolectric.buildService(BackgroundLoaders.class).create().destroy();
        Robolectric.buildService(BackgroundLoaders.class).create();
        AppConstants.appToken = AppConstants.maskedValue;
        send("REQUEST_FOR_DAILY");
        reply("REQUEST_GET_TOKEN");
        settle();
        assertFalse(sent("REQUEST_GET_TOKEN"));
    }

    @Test
    public void reconnectingLogsInAgainAndResetsTheOfflineCount() {
        account();
        put(R.string.app_AppToken, "");
        // An empty token and an offline count of 7 let the test see both values change on
        // reconnect.
        put(R.string.app_CurrentOfflineQuavavel, "7");
        start(NetworkService.class);
        start(BackgroundLoaders.class);
        reply("REQUEST_DAILY_ONLINE");
        online(false);
        // Losing the network makes NetworkService broadcast TRIGGER_OFFLINE.
        assertTrue(sent("TRIGGER_OFFLINE"));
        online(true);
        // Regaining the network logs in with REQUEST_GET_TOKEN_OFFLINE, stores the returned token
        // and resets the offline count to "0".
        String token = result(reply("REQUEST_GET_TOKEN_OFFLINE")).getTokenId();
        assertEquals(token, pref(R.string.app_AppToken));
        assertEquals("0", pref(R.string.app_CurrentOfflineQuavavel));
    }

    // Job 4
    @Test
    public void offlineFlagFollowsConnectivityAndTheMainScreenShowsTheBanner() {
        account();
        online(false);
        // The network is already down when the service starts, so the flag is set from its start.
        start(NetworkService.class);
        assertTrue(AppConstants.offline);
        Robolectric.buildActivity(QRMainSimple.class).setup();
        assertEquals(ctx.getString(R.string.app_OfflineDefault), shown());
        online(true);
        assertFalse(AppConstants.offline);
        // Reconnecting clears the flag and asks the loaders to log in again.
        assertTrue(sent("REQUEST_FOR_RELOGIN_FROM_OFFLINE"));
    }

    @Test
    public void offlineScanLimitBlocksScanningUntilTheNetworkReturns() {
        account();
        // A non-empty user image preference is set before the scan button is pressed.
        put(R.string.app_UserImage64, "cGhvdG8=");
        // Ten offline scans dated today make the scan button show the offline message instead of
        // scanning.
        put(R.string.app_CurrentOfflineQuavavel, "10");
        prefs.edit().putString("C_CURRENT_DATE", SqlStringHelper.formatDate("MMddyyyy", new Date())).apply();
        start(NetworkService.class);
        start(BackgroundLoaders.class);
        QRMainSimple main = Robolectric.buildActivity(QRMainSimple.class).setup().get();
        main.findViewById(R.id.btnScanbarcode).performClick();
        assertEquals(AppHelper.getOfflineMessage(ctx), shown());
        // A drop and a return of the network trigger the offline relogin. Once it replies, the
        // count is reset and the button moves on to the health form prompt.
        online(false);
        online(true);
        reply("REQUEST_GET_TOKEN_OFFLINE");
        main.findViewById(R.id.btnScanbarcode).performClick();
        assertTrue(shown().startsWith("Please complete your Health Check Form"));
    }

    // Job 5
    @Test
    public void newsAndCustomAdsSyncAndEarlierImpressionsUpload() {
        start(ServiceNewsAdds.class);
        reply("REQUEST_NEWS");
        reply("REQUEST_CUSTOM_NEWS");
        assertEquals("https://example.com/ad1", q("select MPath from QuavavelNewsAdds where MediaId = 'M1'"));
        assertEquals("1", q("select AdsPlacement from QuavavelCustomAds where MediaId = 'C1'"));
        // The sync writes these four preferences from its replies, and LastOnline becomes today's
        // date.
        assertEquals("0 1 1 " + day(0), pref(R.string.app_DisplayType) + " " + pref(R.string.app_IsShowCI) + " "
                + pref(R.string.app_IsShowCI_Active) + " " + pref(R.string.app_LastOnline));
        for (String table : new String[]{"QuavavelNewsAdsImpression", "QuavavelCustomAdsImpression", "QuavavelOnlineCustomAdsImpression"}) {
            // Each impression table gets one row from yesterday and one from today, both for M1.
            db.db.execSQL("insert into " + table + " values ('M1', ?, 3, 1), ('M1', ?, 1, 0)", new Object[]{day(-1), day(0)});
        }
        // A single command uploads to three endpoints. Each succeeds, after which only today's
        // rows remain: earlier days are uploaded and removed.
        send("REQUEST_SEND_IMPRESSION");
        for (String tag : new String[]{"REQUEST_SEND_IMPRESSION_SERVER", "REQUEST_SEND_CUSTOM_IMPRESSION_SERVER", "REQUEST_SEND_ONLINE_CUSTOM_IMPRESSION_SERVER"}) {
            assertEquals(1, result(reply(tag)).getStatus());
        }
        assertEquals(day(0), q("select group_concat(TransDate) from QuavavelNewsAdsImpression"));
        assertEquals(day(0), q("select group_concat(TransDate) from QuavavelCustomAdsImpression"));
        assertEquals(day(0), q("select group_concat(TransDate) from QuavavelOnlineCustomAdsImpression"));
    }

    @Test
    public void expiredSessionOnTheNewsSyncSendsTheUserToLogIn() {
        account();
        start(ServiceNewsAdds.class);
        reply("REQUEST_NEWS");
        // TestSupport.answer injects an unauthorized reply for REQUEST_NEWS. The service then
        // shows the toast, opens QRLogin, clears the stored identity and marks the daily news job
        // due again.
        TestSupport.answer("REQUEST_NEWS", AppConstants.networkUnauthorizedAction);
        assertEquals("Session expired! Please re-login to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(QRLogin.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", pref(R.string.app_UserIndentity));
        assertTrue(DailyFlagStore.isDue(ctx, "AsyncNewsAdds"));
    }

    @Test
    public void adsTheServerDropsAreDeletedAndFailedUploadsKeepTheirRows() {
        // OLD is a row the server no longer sends, and M1 holds an interval the server will
        // change.
        db.db.execSQL("insert into QuavavelNewsAdds (MediaId, MInterval, LastModified) values ('OLD', 5, 'x'), ('M1', 9, 'old')");
        db.db.execSQL("insert into QuavavelNewsAdsImpression values ('OLD', ?, 2, 0)", new Object[]{day(0)});
        db.db.execSQL("insert into QuavavelCustomAds (MediaId, MInterval, AdsPlacement) values ('OLDC', 5, 2)");
        start(ServiceNewsAdds.class);
        reply("REQUEST_NEWS");
        reply("REQUEST_CUSTOM_NEWS");
        // After the sync, OLD and its impression row are gone, M1 has the server's interval 5, and
        // OLDC is removed from the custom table.
        assertEquals("M1 5", q("select group_concat(MediaId || ' ' || MInterval) from QuavavelNewsAdds"));
        assertEquals("C1", q("select group_concat(MediaId) from QuavavelCustomAds"));
        assertEquals(0, count("QuavavelNewsAdsImpression"));
        db.db.execSQL("insert into QuavavelCustomAdsImpression values ('C1', ?, 3, 1)", new Object[]{day(-2)});
        db.db.execSQL("delete from QuavavelNewsAdds");
        // With the ad server unreachable, both the refetch and the custom upload fail.
        AppConstants.URL_AppServerCheck = "http://127.0.0.1:1";
        send("REQUEST_EXECUTE");
        send("REQUEST_SEND_IMPRESSION");
        assertEquals(AppConstants.networkErrorAction, reply("REQUEST_NEWS"));
        assertEquals(AppConstants.networkErrorAction, reply("REQUEST_SEND_CUSTOM_IMPRESSION_SERVER"));
        // The emptied news table is not refilled, and the two-day-old custom impression keeps its
        // row because its upload failed.
        assertEquals(0, count("QuavavelNewsAdds"));
        assertEquals(1, count("QuavavelCustomAdsImpression"));
    }

    // Job 6
    @Test
    public void uploaderSendsScansAndHealthAndMarksThem() {
        String code = account();
        // Scans are backdated one minute.
        String pcode = pref(R.string.app_QRCodeString), ago = SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - 60000));
        String sql = "insert into QuavavelScan (scan_TRPCode, scan_Id, scan_PCode, scan_VCode, scan_TransDate, scan_TransDate2, scan_Uploaded, scan_Out, scan_OutId, scan_LocId) values (?, ?, ?, ?, ?, ?, '0', '', '', '')";
        // S1 and S2 differ only in the scan type passed to qr: 0 and 7.
        db.db.execSQL(sql, new Object[]{code, "S1", pcode, qr("TRPX", 0), ago, ago});
        db.db.execSQL(sql, new Object[]{code, "S2", pcode, qr("TRPX", 7), ago, ago});
        // S3 instead gets scan_TransDate2 of now.
        db.db.execSQL(sql, new Object[]{code, "S3", pcode, qr("TRPX", 0), ago, SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss", new Date())});
        db.db.execSQL("insert into Health_Table values ('H1', ?, ?, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0), ('H2', ?, ?, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)",
                new Object[]{code, day(-1), code, day(0)});
        start(UploaderService.class);
        reply("REQUEST_UPLOADSERVICE");
        assertEquals(1, result(reply("REQUEST_UPLOADSERVICE_HEALTH")).getStatus());
        // S1 is marked 1. S2 is marked -1 and gets an out id starting with "O". S3, dated now,
        // stays 0.
        assertEquals("S1 1,S2 -1,S3 0", q("select group_concat(scan_Id || ' ' || scan_Uploaded) from QuavavelScan"));
        assertTrue(q("select scan_OutId from QuavavelScan where scan_Id = 'S2'").startsWith("O"));
        // H1 from yesterday is gone and H2 from today is marked uploaded.
        assertEquals("H2 1", q("select group_concat(Health_RecordId || ' ' || Health_IsUploaded) from Health_Table"));
        assertEquals("0", pref(R.string.app_ScanParity));
    }

    @Test
    public void uploaderRunsOneLoopAndStopsWithTheService() {
        String code = account();
        db.db.execSQL("insert into Health_Table values ('H1', ?, ?, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0)", new Object[]{code, day(0)});
        // Two start commands on one service must run only one upload loop, so the spy holds just
        // one health reply.
        ServiceController<UploaderService> uploader = Robolectric.buildService(UploaderService.class).create().startCommand(0, 1).startCommand(0, 2);
        reply("REQUEST_UPLOADSERVICE_HEALTH");
        settle();
        assertFalse(sent("REQUEST_UPLOADSERVICE_HEALTH"));
        uploader.destroy();
        // After destroy, a new pending scan and 10 s of looper time produce no upload request,
        // showing the loop ended with the service.
        String ago = SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - 60000));
        db.db.execSQL("insert into QuavavelScan (scan_TRPCode, scan_Id, scan_PCode, scan_VCode, scan_TransDate2, scan_Uploaded, scan_Out, scan_OutId) values (?, 'S1', ?, ?, ?, '0', '', '')",
                new Object[]{code, pref(R.string.app_QRCodeString), qr("TRPX", 0), ago});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertFalse(sent("REQUEST_UPLOADSERVICE"));
    }

    @Test
    public void notificationCountReachesTheMainScreenBadge() {
        String code = account();
        // One local notification row is inserted for the user.
        db.db.execSQL("insert into QuavavelNotif values ('L1', ?, 'local', '0', '1', '')", new Object[]{code});
        start(UploaderService.class);
        QRMainSimple main = Robolectric.buildActivity(QRMainSimple.class).setup().get();
        assertEquals(1, result(reply("REQUEST_UPLOADSERVICE_NOTIF")).getStatus());
        TextView badge = main.findViewById(R.id.notification_badge);
        TestSupport.await(() -> badge.getVisibility() == android.view.View.VISIBLE);
        // The badge then shows 2 once the server's reply reaches the main screen.
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void userUsedCountsUploadAndTheFailCountFollowsTheServer() {
        String code = account();
        // The user-used rows are from yesterday, two days ago with a null flag, and today. Only
        // today's row remains after the upload.
        db.db.execSQL("insert into QuavavelUserUsed values (?, ?, 4, 0), (?, ?, 2, null), (?, ?, 1, 0)", new Object[]{code, day(-1), code, day(-2), code, day(0)});
        db.db.execSQL("update QuavavelUser set app_failctr = 2 where app_UserIndentity = ?", new Object[]{code});
        start(UploaderService.class);
        send("REQUEST_UPLOADSERVICE_GET_USERUSED");
        assertEquals(1, result(reply("REQUEST_UPLOADSERVICE_USEDUSED")).getStatus());
        assertEquals(day(0), q("select group_concat(TransDate) from QuavavelUserUsed"));
        send("REQUEST_FAILED_SEND");
        assertTrue(sent("REQUEST_FAILED_SEND"));
        // The local fail counter is reset to 0.
        db.db.execSQL("update QuavavelUser set app_failctr = 0");
        assertEquals(2, result(reply("FAILED_SEND")).getWCounter());
        // The FAILED_SEND reply brings back a WCounter of 2, which is written over the local
        // column again.
        assertEquals("2", q("select app_failctr from QuavavelUser where app_UserIndentity = ?", code));
        MasterfileModel m = new MasterfileModel();
        m.setTRPContact(pref(R.string.app_AppUserName));
        m.setTRPPassword(v.b("pw1"));
        // A login reply reports the same counter of 2.
        assertEquals(2, result(post("REQUEST_LOGIN", m)).getWCounter());
    }

    @Test
    public void scansStayPendingWhenTheUploadFails() {
        String code = account();
        String ago = SqlStringHelper.formatDate("yyyy-MM-dd HH:mm:ss", new Date(System.currentTimeMillis() - 60000));
        db.db.execSQL("insert into QuavavelScan (scan_TRPCode, scan_Id, scan_PCode, scan_VCode, scan_TransDate2, scan_Uploaded, scan_Out, scan_OutId) values (?, 'S1', ?, ?, ?, '0', '', '')",
                new Object[]{code, pref(R.string.app_QRCodeString), qr("TRPX", 0), ago});
        // With the upload endpoint unreachable, the scan stays 0 and the parity preference stays
        // "0".
        AppConstants.sessionUrl = "http://127.0.0.1:1";
        start(UploaderService.class);
        assertEquals(AppConstants.networkErrorAction, reply("REQUEST_UPLOADSERVICE"));
        assertEquals("0", q("select scan_Uploaded from QuavavelScan"));
        assertEquals("0", pref(R.string.app_ScanParity));
        // The upload endpoint is restored from the server.url system property.
        AppConstants.sessionUrl = System.getProperty("server.url");
        // While NewData is "1", 5 s of looper time leaves the parity unchanged. After it is set to
        // "0", the next tick uploads and marks the scan 1.
        put(R.string.app_NewData, "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("0", pref(R.string.app_ScanParity));
        put(R.string.app_NewData, "0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        reply("REQUEST_UPLOADSERVICE");
        assertEquals("1", q("select scan_Uploaded from QuavavelScan"));
    }

    // Job 7
    @Test
    public void mainScreenRemindsAfterFiveDaysOffline() {
        String code = account();
        // A LastOnline six days back passes the five-day threshold.
        put(R.string.app_LastOnline, day(-6));
        Robolectric.buildActivity(QRMainSimple.class).setup();
        TestSupport.await(() -> q("select MessageDesc from QuavavelNotif where TRPCode = ?", code) != null);
        // The main screen then writes the reminder row and sets tagDay to today.
        assertEquals("It's been 5 days since you got online", q("select MessageDesc from QuavavelNotif where TRPCode = ?", code));
        assertEquals(day(0), pref(R.string.app_tagDay));
    }

    @Test
    public void reminderComesOnceADayAndOnlyWhenTheLastOnlineDateIsEmptyOrOld() throws Exception {
        new LastOnlineNotifTask(prefs, ctx, "U1", false).execute().get();
        // A second run on the same day adds nothing, so the count stays 1.
        new LastOnlineNotifTask(prefs, ctx, "U1", false).execute().get();
        assertEquals(1, count("QuavavelNotif"));
        // Clearing AsyncUserLastOnline lets the task run again. U2 still adds nothing while tagDay
        // is today.
        prefs.edit().putString("AsyncUserLastOnline", "").apply();
        new LastOnlineNotifTask(prefs, ctx, "U2", false).execute().get();
        // U3 adds nothing either: tagDay is back-dated to yesterday, but LastOnline of two days
        // ago is not old enough.
        put(R.string.app_tagDay, day(-1));
        put(R.string.app_LastOnline, day(-2));
        prefs.edit().putString("AsyncUserLastOnline", "").apply();
        new LastOnlineNotifTask(prefs, ctx, "U3", false).execute().get();
        assertEquals("U1", q("select group_concat(TRPCode) from QuavavelNotif"));
        // A LastOnline seven days back passes the check, so U4 gets a row.
        put(R.string.app_LastOnline, day(-7));
        prefs.edit().putString("AsyncUserLastOnline", "").apply();
        new LastOnlineNotifTask(prefs, ctx, "U4", false).execute().get();
        assertEquals("U1,U4", q("select group_concat(TRPCode) from QuavavelNotif"));
    }
}

/** What the service and ads job tests share: the server stand-in, a spy on the app's local broadcasts, an account, the database. */
abstract class JobsBase {
    /**
     * Static, so user names keep growing across tests in the same JVM and never collide on the
     * server.
     */
    static int seq;
    StandInServer server;
    Context ctx;
    SharedPreferences prefs;
    QuavavelDatabase db;
    QRLogin login;
    ConnectivityManager connectivity;
    NetworkInfo network;
    /**
     * Holds [api tag, response] pairs from every browser broadcast. reply removes the entries it
     * takes, and account clears the list after logging in.
     */
    final List<String[]> seen = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.data.addProperty("version", "3.5");
        // These statics outlive a test, so each is reset before the next one builds any service or
        // screen.
        AppConstants.appToken = "";
        AppConstants.offline = false;
        BackgroundLoaders.loginInProgress = false;
        ctx = RuntimeEnvironment.getApplication();
        prefs = ctx.getSharedPreferences(ctx.getString(R.string.app_SharedPreference), 0);
        // The test and the app code share one database instance through AppConstants.database.
        db = AppConstants.database = new QuavavelDatabase(ctx);
        connectivity = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original network info is kept so online(true) can restore it after online(false) has
        // set null.
        network = connectivity.getActiveNetworkInfo();
        // The spy listens on browserFilter. Commands from send travel the same way, with tag equal
        // to response, which reply skips.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                seen.add(new String[]{i.getStringExtra(AppConstants.browserApiTagAction), i.getStringExtra(AppConstants.browserResponseAction)});
            }
        }, AppConstants.browserFilter);
    }

    static <T extends Service> T start(Class<T> c) {
        // Creates the service and delivers one start command with startId 1. The controller itself
        // is not kept, so the service is never destroyed here.
        return Robolectric.buildService(c).create().startCommand(0, 1).get();
    }

    void send(String command) {
        // The command goes in both extras because services read it from the response extra. The
        // equal values let reply tell it from a server reply.
        Intent i = new Intent(AppConstants.browserAction);
        i.putExtra(AppConstants.browserResponseAction, command);
        i.putExtra(AppConstants.browserApiTagAction, command);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(i);
    }

    /** Waits for the server's reply (or the network error) broadcast under this tag and takes it. */
    String reply(String tag) {
        // A one-slot array lets the lambda record the first match. Removing it afterwards makes a
        // later reply under the same tag wait for a new broadcast.
        String[][] hit = new String[1][];
        TestSupport.await(() -> {
            for (String[] s : seen) if (hit[0] == null && tag.equals(s[0]) && !tag.equals(s[1])) hit[0] = s;
            return hit[0] != null;
        });
        seen.remove(hit[0]);
        return hit[0][1];
    }

    boolean sent(String tag) {
        // Idling the main looper first delivers queued broadcasts. This matches any entry with the
        // tag, including commands made by send.
        shadowOf(Looper.getMainLooper()).idle();
        for (String[] s : seen) if (tag.equals(s[0])) return true;
        return false;
    }

    /** Lets replies to requests sent by mistake arrive before sent() looks for them. */
    static void settle() {
        // Waits 500 ms of wall-clock time, long enough for a stray reply to land in seen.
        long end = System.currentTimeMillis() + 500;
        TestSupport.await(() -> System.currentTimeMillis() > end);
    }

    static RequestResult result(String json) {
        return new Gson().fromJson(json, RequestResult.class);
    }

    String post(String tag, Object body) {
        // The Gson JSON of the body is passed through v.b and posted to accountUrl; the call then
        // blocks until the reply under the tag arrives.
        new ApiRequestManager(ctx, prefs).sendRequest(v.b(new Gson().toJson(body)), AppConstants.accountUrl, tag);
        return reply(tag);
    }

    void put(int id, String value) {
        prefs.edit().putString(ctx.getString(id), value).apply();
    }

    String q(String sql, String... args) {
        try (Cursor c = db.db.rawQuery(sql, args)) {
            // Returns the first column of the first row as a string, or null when there are no
            // rows.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    int count(String table) {
        return Integer.parseInt(q("select count(*) from " + table));
    }

    static String day(int offset) {
        // The long literal keeps the product from overflowing int: at an offset of 25, 25 ×
        // 86,400,000 = 2,160,000,000, which exceeds 2,147,483,647.
        return SqlStringHelper.formatDate("yyyy-MM-dd", new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Registers and activates an account on the server stand-in, then logs in through the login screen; returns its code. */
    String account() {
        // seq plus nanoTime mod 100000 keeps names unique across tests and runs against the same
        // server.
        String user = "svc" + ++seq + "x" + System.nanoTime() % 100000;
        MasterfileModel m = new MasterfileModel();
        m.setUsername(user);
        m.setTRPPassword("pw1");
        // For example, seq 3 gives the contact 09171000003.
        m.setTRPContact("0917" + (1000000 + seq));
        m.setTRPEmail(user + "@mail.com");
        m.setTRPName("Ann Lee");
        m.setTRPFirstName("Ann");
        m.setTRPLastName("Lee");
        m.setCity("Manila");
        // Registration returns the user's id, which is the code returned by this method and later
        // stored as app_UserIndentity.
        String code = result(post("REQUEST_TAG", m)).getId();
        MasterfileModel a = new MasterfileModel();
        a.setTRPContact(code);
        // The activation code is read from the test server, so the real activation path runs.
        a.setTRPPassword(v.b(server.activationCode(user)));
        assertEquals(1, result(post("REQUEST_ACTIVATE", a)).getStatus());
        login = Robolectric.buildActivity(QRLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.txtMobilNo)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText("pw1");
        login.findViewById(R.id.btnLogin).performClick();
        // Login completes asynchronously. Its end is seen when the identity preference holds the
        // new code.
        TestSupport.await(() -> code.equals(pref(R.string.app_UserIndentity)));
        // Clearing the spy leaves only the calling test's own broadcasts in seen.
        seen.clear();
        return code;
    }

    void online(boolean on) {
        // Removing or restoring the active network, then broadcasting CONNECTIVITY_ACTION and
        // idling, lets NetworkService react before the call returns.
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
        ctx.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the dialog shown last (the app's message layout or a plain alert). */
    static String shown() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d.findViewById(R.id.txtMessage);
        // Prefers the app's txtMessage view and falls back to the platform alert's message view.
        return String.valueOf((t != null ? t : (TextView) d.findViewById(android.R.id.message)).getText());
    }

    static String qr(String code, int type) {
        // Ten tab-separated fields, with the scan type in the seventh, are joined and passed
        // through v.b. The tests vary only the code and the type.
        return v.b(String.join("\t", "QuavavelSure", code, "0", v.b("Place"), "", "", "" + type, "1", "0", "City"));
    }
}
