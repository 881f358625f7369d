package c.g.a.ads;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;

/**
 * Stores a loaded interstitial with a ReloadAdCallback. On failure it clears the field, so nothing
 * is left to show.
 */
public final class ActivityAdLoader extends c.d.b.a.a.c0.b_2 {

    public final AppCompatActivity activity;

    @Override
    public void a(Object ad) {
        AdManager.interstitialAd = (c.d.b.a.a.c0.a_2) ad;
        AdManager.interstitialAd.a(new ReloadAdCallback(this));
    }

    public ActivityAdLoader(AppCompatActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(@NonNull LoadAdError error) {
        AdManager.interstitialAd = null;
    }
}
