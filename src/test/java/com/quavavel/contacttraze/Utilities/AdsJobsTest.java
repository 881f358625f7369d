/*
 * Drives the ad features of several screens under Robolectric and checks them through the
 * impression tables and the activities each click starts. Every test first runs adsSetUp, which
 * clears the shared interstitial state and runs the news-ads sync service, so the ad rows exist
 * before any screen is built. JobsBase supplies the helpers q, put, reply and account. The tests
 * advance the main looper with idle so rotation timers and countdowns can fire. They then read
 * impression counts or the next started activity to see what happened.
 */
package com.quavavel.contacttraze.Utilities;

import static com.quavavel.contacttraze.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.database.AppConstants;
import app.database.InterstitialAds;
import c.g.a.ads.AdManager;

import com.quavavel.contacttraze.QRClockOut;
import com.quavavel.contacttraze.QRCodeScanner;
import com.quavavel.contacttraze.QRCodePrint;
import com.quavavel.contacttraze.QRLanding;
import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.QRMainPrint;
import com.quavavel.contacttraze.QRMainSimple;
import com.quavavel.contacttraze.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;


/** The ad strip, the custom interstitial and the Google interstitial path on the screens that show them. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest extends JobsBase {

    @Before
    public void adsSetUp() {
        // These holders are static, so a value left by an earlier test would leak into the next
        // one unless it is cleared here.
        InterstitialAds.instance = null;
        AdManager.interstitialAd = null;
        AdManager.printMode = 0;
        // Both preferences are written before any screen is built, because screens read them while
        // they are created.
        put(R.string.app_terms, "1");
        put(R.string.app_PermissionTag, "1");
        // Waiting for both sync replies ensures the news row M1 and the custom row C1 are stored
        // before a test opens a screen. reply blocks until each broadcast arrives.
        start(ServiceNewsAdds.class);
        reply("REQUEST_NEWS");
        reply("REQUEST_CUSTOM_NEWS");
    }

    /** The screen or link the activity opened last. */
    static String opened(android.app.Activity a) {
        // getNextStartedActivity consumes the intent, so each call returns the following launch.
        // An explicit intent yields its class name and a view intent yields its data URL.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString();
    }

    @Test
    public void landingAdStripRotatesRecordsAndOpensTheLink() {
        QRLanding landing = Robolectric.buildActivity(QRLanding.class).setup().get();
        // 600 ms lets the first showing run, which records one impression for M1. The click then
        // adds one click, giving "1 1".
        idle(600);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.frameAdds).getVisibility());
        landing.findViewById(R.id.imageAdds).performClick();
        assertEquals("https://example.com/ad1", opened(landing));
        assertEquals("1 1", q("select MediaImp || ' ' || MediaClick from QuavavelNewsAdsImpression where MediaId = 'M1'"));
        landing.findViewById(R.id.addsClose).performClick();
        // Closing the strip does not end rotation here: 5000 ms later two more showings have been
        // counted while the click count stays at 1, giving "3 1".
        idle(5000);
        assertEquals("3 1", q("select MediaImp || ' ' || MediaClick from QuavavelNewsAdsImpression where MediaId = 'M1'"));
    }

    @Test
    public void adStripsOfMainClockOutAndPrintRecordTheirImpressions() {
        Robolectric.buildActivity(QRMainSimple.class).setup();
        Robolectric.buildActivity(QRClockOut.class).setup();
        Robolectric.buildActivity(QRMainPrint.class, printIntent()).setup();
        // Each of the three screens shows M1 once within 600 ms, and they all share one counter
        // row, so the count is 3.
        idle(600);
        assertEquals("3", q("select MediaImp from QuavavelNewsAdsImpression where MediaId = 'M1'"));
    }

    @Test
    public void adStripsRestWhileHiddenAndRotateAgainOnReturn() {
        List<ActivityController<?>> screens = List.of(Robolectric.buildActivity(QRLanding.class).setup(),
                Robolectric.buildActivity(QRMainPrint.class, printIntent()).setup(), Robolectric.buildActivity(QRCodeScanner.class).setup());
        // One showing per screen gives 3.
        idle(600);
        String impressions = "select MediaImp from QuavavelNewsAdsImpression where MediaId = 'M1'";
        assertEquals("3", q(impressions));
        for (ActivityController<?> screen : screens) screen.pause().stop();
        // With all three screens stopped, 20 s of looper time adds nothing.
        idle(20000);
        assertEquals("3", q(impressions));
        for (ActivityController<?> screen : screens) screen.restart().resume();
        // After restart and resume each screen shows the ad again, so the count reaches 6.
        idle(600);
        assertEquals("6", q(impressions));
        ((QRCodeScanner) screens.get(2).get()).btnClose.performClick();
        // The scanner's close button adds one more impression, giving 7.
        assertEquals("7", q(impressions));
    }

    @Test
    public void customInterstitialCountsDownOpensItsLinkAndCloses() {
        // With these two settings at "0" the landing start button opens the custom interstitial.
        // The next test shows that IsShowCI "2" yields no dialog.
        put(R.string.app_IsShowCI, "0");
        put(R.string.app_IsShowCI_Active, "0");
        QRLanding landing = Robolectric.buildActivity(QRLanding.class).setup().get();
        landing.findViewById(R.id.btnStart).performClick();
        AlertDialog dialog = landing.dialog;
        assertTrue(dialog.isShowing());
        // A single showing writes one impression to both the local and the online custom tables.
        assertEquals("1", q("select MediaImp from QuavavelCustomAdsImpression where MediaId = 'C1'"));
        assertEquals("1", q("select MediaImp from QuavavelOnlineCustomAdsImpression where MediaId = 'C1'"));
        TextView counter = dialog.findViewById(R.id.txtCounter2);
        // The counter starts from the ad's MInterval; C2, inserted with 3 in the next test, shows
        // 3.
        assertEquals("5", counter.getText().toString());
        idle(2500);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertTrue(Integer.parseInt(counter.getText().toString()) < 5);
        // After 6.5 s in total the countdown has ended, so the counter hides and the close button
        // appears.
        idle(4000);
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imgClose2).getVisibility());
        dialog.findViewById(R.id.AdsImage).performClick();
        assertEquals("https://example.com/ad2", opened(landing));
        assertEquals("1", q("select MediaClick from QuavavelOnlineCustomAdsImpression where MediaId = 'C1'"));
        // Closing the dialog also carries the landing flow on to QRLogin.
        dialog.findViewById(R.id.imgClose2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(QRLogin.class.getName(), opened(landing));
    }

    @Test
    public void customInterstitialNeedsTheSettingAndAnAdForThePlacement() {
        put(R.string.app_IsShowCI_Active, "0");
        put(R.string.app_IsShowCI, "2");
        assertNull(Robolectric.buildActivity(QRLanding.class).setup().get().dialog);
        put(R.string.app_IsShowCI, "0");
        // Even with the setting at "0", the login screen builds no dialog here.
        assertNull(Robolectric.buildActivity(QRLogin.class).setup().get().alertDialog);
        db.db.execSQL("insert into QuavavelCustomAds (MediaId, MediaPath, MInterval, SeqNo, AdsPlacement) values ('C2', '', 3, 2, 1)");
        // With the offline flag set, the landing dialog shows C2, counting down from its MInterval
        // of 3. The impression goes to the local table, and the online table stays empty.
        AppConstants.offline = true;
        QRLanding landing = Robolectric.buildActivity(QRLanding.class).setup().get();
        landing.findViewById(R.id.btnStart).performClick();
        assertEquals("3", ((TextView) landing.dialog.findViewById(R.id.txtCounter2)).getText().toString());
        assertEquals("C2", q("select group_concat(MediaId) from QuavavelCustomAdsImpression"));
        assertEquals(0, count("QuavavelOnlineCustomAdsImpression"));
    }

    @Test
    public void googleInterstitialIsShownAndEachScreenMovesOn() {
        put(R.string.app_IsShowCI_Active, "0");
        QRLanding landing = Robolectric.buildActivity(QRLanding.class).setup().get();
        // Building the landing screen loads an interstitial into the static
        // AdManager.interstitialAd. The start click consumes it, leaving null, and still opens
        // QRLogin.
        assertNotNull(AdManager.interstitialAd);
        landing.findViewById(R.id.btnStart).performClick();
        assertNull(AdManager.interstitialAd);
        assertEquals(QRLogin.class.getName(), opened(landing));
        // account logs in through a fresh QRLogin. That screen becomes AdManager.currentActivity,
        // finishes itself with no ad left to show, and opens QRMainSimple.
        account();
        assertEquals(login, AdManager.currentActivity);
        assertNull(AdManager.interstitialAd);
        assertTrue(login.isFinishing());
        assertEquals(QRMainSimple.class.getName(), opened(login));
        // The print screen loads a new interstitial, which the print-preview menu item consumes
        // before QRCodePrint opens.
        QRMainPrint print = Robolectric.buildActivity(QRMainPrint.class, printIntent()).setup().get();
        assertNotNull(AdManager.interstitialAd);
        shadowOf(print).clickMenuItem(R.id.btnPrintPreview);
        assertNull(AdManager.interstitialAd);
        assertEquals(QRCodePrint.class.getName(), opened(print));
    }

    Intent printIntent() {
        // These are the extras QRMainPrint reads on creation, with an empty image value. The same
        // intent is reused by every test that builds the print screen.
        return new Intent(ctx, QRMainPrint.class).putExtra("QRCodeValue", "QR").putExtra("QRType", "0").putExtra("QRDetails", "0")
                .putExtra("QRTextVal", "Ann Lee").putExtra("QRImageBase", "").putExtra("QRTRPNo", "100001").putExtra("QROtherType", "0");
    }
}
