package c.g.a.ads;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;

/**
 * Like ActivityAdLoader, but its callback finishes the activity and opens QRMainSimple rather than
 * the start screen.
 */
public final class FinishActivityAdLoader extends c.d.b.a.a.c0.b_2 {

    public final AppCompatActivity activity;

    @Override
    public void a(Object ad) {
        AdManager.interstitialAd = (c.d.b.a.a.c0.a_2) ad;
        AdManager.interstitialAd.a(new FinishAdCallback(this));
    }

    public FinishActivityAdLoader(AppCompatActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(@NonNull LoadAdError error) {
        AdManager.interstitialAd = null;
    }
}
