/*
 * Receives the result of an interstitial load and keeps the ad in the shared
 * AdManager.interstitialAd field, ready to be shown later.
 */
package c.g.a.ads;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Stores a loaded interstitial with a StartScreenAdCallback. On failure it clears the field, so
 * nothing is left to show.
 */
public final class StartScreenAdLoader extends InterstitialAdLoadCallback {

    /**
     * Held until the ad is dismissed or fails to show, when the callback opens the start screen
     * from it.
     */
    public final AppCompatActivity activity;

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdManager.interstitialAd = ad;
        // The callback is set before the ad can be shown, so every later show reports back through
        // this loader.
        AdManager.interstitialAd.setFullScreenContentCallback(new StartScreenAdCallback(this));
    }

    public StartScreenAdLoader(AppCompatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        AdManager.interstitialAd = null;
    }
}
