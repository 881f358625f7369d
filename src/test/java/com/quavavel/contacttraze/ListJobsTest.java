/*
 * Drives the scan history, notification and news screens end to end under Robolectric, reusing an
 * AccountJobsTest instance for setup, login and opening activities. setUp registers a fresh user
 * and logs in, so every test starts with a known account code; scan and notification rows are
 * stored under that code. Helpers write scan rows straight into AppConstants.database with times
 * relative to now, wait for RecyclerView holders to bind, and collect the scan ids a list shows.
 * Tests then check row text, empty-state visibility, stored prefs and database columns.
 * AppConstants fields are static and shared, so a test that changes a URL restores it in finally.
 */
package com.quavavel.contacttraze;

import static com.quavavel.contacttraze.AccountJobsTest.PW;
import static com.quavavel.contacttraze.AccountJobsTest.newUser;
import static com.quavavel.contacttraze.AccountJobsTest.register;
import static com.quavavel.contacttraze.TestSupport.answer;
import static com.quavavel.contacttraze.TestSupport.message;
import static com.quavavel.contacttraze.TestSupport.post;
import static com.quavavel.contacttraze.TestSupport.pref;
import static com.quavavel.contacttraze.TestSupport.press;
import static com.quavavel.contacttraze.TestSupport.top;
import static com.quavavel.contacttraze.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppConstants;
import b.y.v;

import com.quavavel.contacttraze.Model.NotifModel;
import com.quavavel.contacttraze.Model.QuavavelModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Issue 8 through the app's screens against the server stand-in: history, download, notifications, news. */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * setUp delegates to this helper first, so its ctx, prefs and open() are ready before the user
     * is registered and logged in.
     */
    final AccountJobsTest app = new AccountJobsTest();
    String user, code;

    @Before
    public void setUp() throws Exception {
        app.setUp();
        user = newUser();
        // The returned code is the owner used for the scans inserted by scan() and the
        // notification in notificationsReadAndDelete.
        code = register(user, 0);
        app.login(user, PW);
    }

    /**
     * Subtracts the minutes from the current time and formats the result; for example, when(600,
     * "yyyy-MM-dd HH:mm:ss") gives the time ten hours ago. Locale.US keeps the AM/PM marker of the
     * 12-hour pattern in English whatever the default locale is.
     */
    static String when(int minutesAgo, String pattern) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -minutesAgo);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /** A QR text as the app's codes carry it: marker, code, detail id, name, address, contact, type, number, flag, city. */
    static String qr(String owner, String name) {
        // Fields are tab-joined in the order of the doc comment; name, address and contact each
        // pass through v.b, and then the whole joined string does too.
        return v.b(String.join("\t", "QuavavelSure", owner, "0", v.b(name), v.b("Main St"), v.b("0917"), "0", "100200", "0", "Manila"));
    }

    /** A local scan made by this user minutesAgo. */
    void scan(String id, int minutesAgo) {
        // Both date fields are filled, one in 12-hour form with a marker and one in 24-hour form,
        // because the history screen reads them. scan_Uploaded "1" is what makes a row end in
        // UPLOADED, and type "0" is what shows as Individual.
        QuavavelModel m = new QuavavelModel();
        m.scan_TRPCode = code;
        m.scan_Id = id;
        m.scan_Name = v.b("Cafe " + id);
        m.scan_Type = "0";
        m.scan_TRPNo = "100300";
        m.scan_Uploaded = "1";
        m.scan_TransDate = when(minutesAgo, "yyyy-MM-dd hh:mm:ss aa");
        m.scan_TransDate2 = when(minutesAgo, "yyyy-MM-dd HH:mm:ss");
        AppConstants.database.insertScan(m);
    }

    static View row(RecyclerView list, int position, int id) {
        // Holders bind only after layout runs. Until then findViewHolderForAdapterPosition returns
        // null and the lookup on the next line would throw, so the test polls first.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The user drags the list to its end. */
    static void scrollToEnd(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        // The distance is far larger than any list here, so the scroll reaches the last row and
        // triggers the next page load.
        list.scrollBy(0, 100000);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    Set<String> scanIds(QRHistory h) {
        Set<String> ids = new HashSet<>();
        // Null entries and ad rows are skipped, so only real scans are counted. The set also drops
        // repeats, so its size equals the number of distinct scans; a page loaded twice would
        // still count 35.
        for (QuavavelModel m : h.historyList) if (m != null && !m.isAds) ids.add(m.scan_Id);
        return ids;
    }

    @Test
    public void historyLast30DaysPagedBy30() {
        // The scans are ten hours apart, so the oldest, S34, is 340 hours (about 14 days) old and
        // falls inside 30 days; OLD is 40 days old. The first page holds 30 rows, and scrolling
        // brings the total to 35. The check at the end shows that loading history also deletes the
        // OLD row from the table.
        for (int i = 0; i < 35; i++) scan("S" + i, i * 600);
        scan("OLD", 40 * 24 * 60);
        QRHistory h = app.open(QRHistory.class, null);
        assertEquals(30, h.historyList.size());
        // S0 was made 0 minutes ago, so it is the newest scan and sits at position 0, reading
        // number, name and type label.
        assertEquals("100300\nCafe S0\nIndividual", text(row(h.recyclerView, 0, R.id.txtDesc)));
        assertTrue(text(row(h.recyclerView, 0, R.id.txtTTime)).endsWith("\nUPLOADED"));
        scrollToEnd(h.recyclerView);
        waitFor(() -> h.historyList.size() == 35 && !h.busy);
        assertEquals(35, scanIds(h).size());
        assertEquals(0, DatabaseUtils.queryNumEntries(AppConstants.database.db, "QuavavelScan", "scan_Id = 'OLD'"));
        assertEquals(View.GONE, h.noFoundText.getVisibility());
    }

    @Test
    public void historyShowsANoonTimeOutAsPm() {
        scan("S1", 0);
        // Gives every scan type 1 and a time-out at 12:30, which must be shown as PM in the
        // month-name format.
        AppConstants.database.db.execSQL("update QuavavelScan set scan_Type = '1', scan_Out = '03/05/2024 12:30:00'");
        QRHistory h = app.open(QRHistory.class, null);
        assertTrue(text(row(h.recyclerView, 0, R.id.txtTTime)).contains(" -\nMAR 05, 2024 12:30 PM"));
    }

    @Test
    public void historyAdRowSkipsNoScanAndEmptyListSaysSo() {
        // With no scans yet, the empty text shows and the scroll view is hidden.
        QRHistory empty = app.open(QRHistory.class, null);
        assertEquals(View.VISIBLE, empty.noFoundText.getVisibility());
        assertEquals(View.GONE, empty.scrollView.getVisibility());
        for (int i = 0; i < 35; i++) scan("S" + i, i);
        // With this pref at "0", an ad row is placed at index 2. After paging the list holds 36
        // entries, the 35 scans plus one ad, and scanIds still finds 35, so no scan was dropped to
        // make room for the ad.
        app.prefs.edit().putString(app.ctx.getString(R.string.app_IsShowCI_Active), "0").commit();
        QRHistory h = app.open(QRHistory.class, null);
        assertTrue(h.historyList.get(2).isAds);
        scrollToEnd(h.recyclerView);
        waitFor(() -> h.historyList.size() == 36 && !h.busy);
        assertEquals(35, scanIds(h).size());
    }

    @Test
    public void downloadHistoryStoresServerScans() throws Exception {
        // This user's own QR string is posted as the scanner of a code built by qr(), so the
        // server holds one scan that is not in the local database. The history therefore starts
        // empty with the download frame shown. After the download, the row reads the number and
        // name from that QR text, and both the pref and the app_isDownloaded column are set to
        // "1".
        String me = app.prefs.getString(app.ctx.getString(R.string.app_QRCodeString), "");
        post("REQUEST_UPLOADSERVICE", "[{\"ScanId\":\"X" + code + "\",\"ScanPCode\":\"" + me + "\",\"ScanVCode\":\"" + qr("TRP999999", "Cafe Uno")
                + "\",\"TransDate\":\"" + when(5, "yyyy-MM-dd hh:mm:ss aa") + "\"}]");
        QRHistory h = app.open(QRHistory.class, null);
        assertEquals(View.VISIBLE, h.titleFrame.getVisibility());
        assertEquals(View.VISIBLE, h.noFoundText.getVisibility());
        h.downloadButton.performClick();
        waitFor(() -> h.titleFrame.getVisibility() == View.GONE);
        assertEquals("100200\nCafe Uno\nIndividual", text(row(h.recyclerView, 0, R.id.txtDesc)));
        assertTrue(text(row(h.recyclerView, 0, R.id.txtTTime)).endsWith("\nDOWNLOADED"));
        assertEquals("1", pref(R.string.app_IsDownload));
        assertEquals("1", DatabaseUtils.stringForQuery(AppConstants.database.db,
                "select app_isDownloaded from QuavavelUser where app_UserIndentity = ?", new String[]{code}));
    }

    @Test
    public void failedHistoryDownloadCanBeRetried() {
        QRHistory h = app.open(QRHistory.class, null);
        h.downloadButton.performClick();
        // Replies Status 0 to the pending download request. The frame must stay visible and
        // neither flag may be set, so the user can press download again.
        answer(AppConstants.downloadHistoryAction, "{\"Status\":0,\"ErrorMessage\":\"Server busy.\"}");
        assertEquals(View.VISIBLE, h.titleFrame.getVisibility());
        assertNotEquals("1", pref(R.string.app_IsDownload));
        // ifnull turns a NULL column into an empty string, so the check also passes when the
        // column was never written.
        assertNotEquals("1", DatabaseUtils.stringForQuery(AppConstants.database.db,
                "select ifnull(app_isDownloaded, '') from QuavavelUser where app_UserIndentity = ?", new String[]{code}));
    }

    @Test
    public void notificationsReadAndDelete() {
        // The server adds an activation notice for the new account, so the list holds two entries:
        // that notice first, then this local one. An unread row is bold, opening and closing it
        // makes it normal, and each delete asks for confirmation before removing the row from the
        // list and the database.
        AppConstants.database.insertNotif(withDate(new NotifModel("L1", code, "Stay safe", 0, 1), "01/02/2024 10:00:00 AM"));
        QRNotification n = app.open(QRNotification.class, null);
        waitFor(() -> n.notifList.size() == 2);
        TextView server = (TextView) row(n.notifRecyclerView, 0, R.id.txtMessage);
        assertTrue(text(server).startsWith("Your account is activated"));
        assertEquals("Stay safe", text(row(n.notifRecyclerView, 1, R.id.txtMessage)));
        assertEquals(Typeface.BOLD, server.getTypeface().getStyle());
        server.performClick();
        top().findViewById(R.id.btnCloseButton).performClick();
        // Accepts a missing typeface as well as NORMAL style, since a read row may have no
        // typeface set at all.
        waitFor(() -> server.getTypeface() == null || server.getTypeface().getStyle() == Typeface.NORMAL);
        row(n.notifRecyclerView, 1, R.id.deleteNotif).performClick();
        assertEquals("Do you want to delete this record?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, n.notifList.size());
        assertEquals(0, AppConstants.database.getNotifs(code).size());
        row(n.notifRecyclerView, 0, R.id.deleteNotif).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> n.notifList.isEmpty());
        assertEquals(View.VISIBLE, n.emptyText.getVisibility());
    }

    static NotifModel withDate(NotifModel m, String date) {
        m.setTransDate(date);
        return m;
    }

    @Test
    public void newsListRefreshesAndOpensDetails() {
        QRNews news = app.open(QRNews.class, null);
        waitFor(() -> news.newsList.size() == 2 && !news.swipeRefresh.isRefreshing());
        assertEquals("Health centres extend hours", text(row(news.recyclerView, 0, R.id.txtTitle)));
        // Masking with 0xFFFFFF compares only the RGB parts, so the title must differ in colour
        // from its card whatever the alpha values are.
        assertNotEquals(((CardView) row(news.recyclerView, 0, R.id.nCardView)).getCardBackgroundColor().getDefaultColor() & 0xFFFFFF,
                ((TextView) row(news.recyclerView, 0, R.id.txtTitle)).getCurrentTextColor() & 0xFFFFFF);
        assertEquals("Transit Board", text(row(news.recyclerView, 1, R.id.txtSource)));
        // Calling onRefresh sets the refreshing state at once; the wait after it covers the reload
        // finishing with the same two items.
        news.onRefresh();
        assertTrue(news.swipeRefresh.isRefreshing());
        waitFor(() -> news.newsList.size() == 2 && !news.swipeRefresh.isRefreshing());
        row(news.recyclerView, 0, R.id.nCardView).performClick();
        Intent details = shadowOf(news).getNextStartedActivity();
        assertEquals(QRNewsDetails.class.getName(), details.getComponent().getClassName());
        // The details screen gets the item as JSON in NEWS_MODEL, checked here by its NewsId.
        assertTrue(details.getStringExtra("NEWS_MODEL").contains("\"NewsId\":\"N1\""));
        // A Status 0 reply to the news request must leave the list showing its empty view.
        answer("REQUEST_TRAZENEWS", "{\"Status\":0}");
        assertEquals(View.VISIBLE, news.emptyView.getVisibility());
    }

    @Test
    public void newsDetailsShowsHtmlAndSource() {
        QRNewsDetails d = openDetails("N1");
        // The details screen disables swipe refresh once the item has loaded, so this wait marks a
        // successful load.
        waitFor(() -> !d.swipeRefresh.isEnabled());
        assertEquals("<p>Health centres stay open until 8 pm on weekdays.</p>", shadowOf(d.webView).getLastLoadDataWithBaseURL().data);
        assertEquals("City Desk", text(d.sourceText));
        d.sourceText.performClick();
        assertEquals("https://example.com/n1", shadowOf(d).getNextStartedActivity().getDataString());
    }

    QRNewsDetails openDetails(String id) {
        // Only the id is passed; the details screen must load the body and source itself, as
        // newsDetailsShowsHtmlAndSource checks.
        Intent i = new Intent(app.ctx, QRNewsDetails.class).putExtra("NEWS_MODEL", "{\"NewsId\":\"" + id + "\"}");
        return Robolectric.buildActivity(QRNewsDetails.class, i).setup().get();
    }

    @Test
    public void newsErrorsAndMissingItems() {
        // An id the server does not know leaves swipe refresh enabled, which marks a failed load.
        // Item N2 loads but has no source link, so its source text gets no click listener.
        QRNewsDetails d = openDetails("N404");
        waitFor(() -> !d.swipeRefresh.isRefreshing());
        assertTrue(d.swipeRefresh.isEnabled());
        QRNewsDetails noLink = openDetails("N2");
        waitFor(() -> !noLink.swipeRefresh.isEnabled());
        assertFalse(noLink.sourceText.hasOnClickListeners());
        String url = AppConstants.accountUrl;
        // Points the account URL at a local port so the news request fails; the list must then
        // toast the connect error and show its empty view.
        AppConstants.accountUrl = "http://127.0.0.1:9";
        try {
            QRNews news = app.open(QRNews.class, null);
            waitFor(() -> "Unable to connect to server.".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.VISIBLE, news.emptyView.getVisibility());
        } finally {
            // Restored in finally because AppConstants is static and later tests in the same run
            // would otherwise keep the failing URL.
            AppConstants.accountUrl = url;
        }
    }
}
