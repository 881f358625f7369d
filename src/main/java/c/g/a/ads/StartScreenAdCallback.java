/*
 * Full-screen callback that StartScreenAdLoader attaches to each loaded interstitial, so the start
 * screen always follows the ad, whether the ad was seen or could not be shown.
 */
package c.g.a.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Dismissal and a failure to show both open the start screen from the loader's activity. Showing
 * clears the shared interstitial.
 */
public class StartScreenAdCallback extends FullScreenContentCallback {

    public final StartScreenAdLoader loader;

    public StartScreenAdCallback (StartScreenAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // loader.activity is the activity the load was started from.
        AdManager.openStartScreen(loader.activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        AdManager.openStartScreen(loader.activity);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // An interstitial can be shown only once, so the shared field is emptied and a new one
        // must be loaded.
        AdManager.interstitialAd = null;
    }
}
