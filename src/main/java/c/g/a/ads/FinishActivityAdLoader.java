/*
 * Load callback that puts the loaded interstitial into AdManager.interstitialAd and attaches a
 * FinishAdCallback. It passes itself to that callback so the callback can reach the held activity.
 */
package c.g.a.ads;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Like StartScreenAdLoader, but its callback finishes the activity and opens QRMainSimple rather
 * than the start screen.
 */
public final class FinishActivityAdLoader extends InterstitialAdLoadCallback {

    public final AppCompatActivity activity;

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        AdManager.interstitialAd = ad;
        AdManager.interstitialAd.setFullScreenContentCallback(new FinishAdCallback(this));
    }

    public FinishActivityAdLoader(AppCompatActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError error) {
        // A failed load also clears an ad stored by an earlier load, so nothing is shown.
        AdManager.interstitialAd = null;
    }
}
