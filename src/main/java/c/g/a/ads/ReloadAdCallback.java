package c.g.a.ads;

import androidx.annotation.NonNull;

import c.d.b.a.a.m;

/**
 * Both a() and a(error) open the start screen from the loader's activity. b() clears the shared
 * interstitial.
 */
public class ReloadAdCallback extends m {

    public final ActivityAdLoader loader;

    public ReloadAdCallback (ActivityAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void a() {
        AdManager.openStartScreen(loader.activity);
    }

    @Override
    public void a(@NonNull c.d.b.a.a.a_2 adError) {
        AdManager.openStartScreen(loader.activity);
    }

    @Override
    public void b() {
        AdManager.interstitialAd = null;
    }
}
