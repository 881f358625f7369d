/*
 * Runs after an interstitial from AdManager.NavigateAdLoader ends and acts on the activity that
 * loader holds. QRMainPrint prints or closes, QRHistory and QRNotification close, and QRLogin
 * moves on to QRMainSimple. It also clears AdManager.interstitialAd once the ad is on screen.
 */
package c.g.a.ads;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.quavavel.contacttraze.QRHistory;
import com.quavavel.contacttraze.QRLogin;
import com.quavavel.contacttraze.QRMainPrint;
import com.quavavel.contacttraze.QRMainSimple;
import com.quavavel.contacttraze.QRNotification;

/**
 * Dismissal and a failure to show route the same way by activity type. A type not listed gets
 * no navigation, so that screen stays open.
 */
public class NavigateAdCallback extends FullScreenContentCallback {

    public final AdManager.NavigateAdLoader loader;

    public NavigateAdCallback(AdManager.NavigateAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {

        // A non-zero AdManager.printMode keeps the screen open and calls launchPrint. 0, its
        // initial value, closes the screen.
        if (loader.activity instanceof QRMainPrint){
            if (AdManager.printMode != 0) {
                ((QRMainPrint) loader.activity).launchPrint();
            }

            else {
                loader.activity.finish();
            }
        }

        else if (loader.activity instanceof QRHistory || loader.activity instanceof QRNotification) {
            loader.activity.finish();
        }

        else if (loader.activity instanceof QRLogin){
            // The next screen is started before finishing, and finish only takes effect after this
            // callback returns. Login therefore leaves the back stack, and Back does not return to
            // it.
            Intent startIntent = new Intent(loader.activity, QRMainSimple.class);
            loader.activity.startActivity(startIntent);
            loader.activity.finish();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

        // Same branches as dismissal, so a screen still closes or prints even when the ad never
        // appeared.
        if (loader.activity instanceof QRMainPrint){
            if (AdManager.printMode != 0) {
                ((QRMainPrint) loader.activity).launchPrint();
            }

            else {
                loader.activity.finish();
            }
        }

        else if (loader.activity instanceof QRHistory || loader.activity instanceof QRNotification) {
            loader.activity.finish();
        }

        else if (loader.activity instanceof QRLogin){
            Intent startIntent = new Intent(loader.activity, QRMainSimple.class);
            loader.activity.startActivity(startIntent);
            loader.activity.finish();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Cleared on show rather than on dismissal, so a second showInterstitial call returns
        // false instead of showing the same ad again.
        AdManager.interstitialAd = null;
    }
}
