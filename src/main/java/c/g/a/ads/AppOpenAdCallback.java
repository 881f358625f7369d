package c.g.a.ads;

import androidx.annotation.NonNull;

import c.d.b.a.a.m;

import com.quavavel.contacttraze.adMob.AppOpenManager;

public class AppOpenAdCallback extends m {

    public final AppOpenManager manager;

    public AppOpenAdCallback (AppOpenManager manager) {
        this.manager = manager;
    }

    /**
     * a() drops the used ad, clears the showing flag and fetches a new one. a(error) changes
     * nothing.
     */
    @Override
    public void a() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    @Override
    public void a(@NonNull c.d.b.a.a.a_2 adError) {
    }

    @Override
    public void b() {
        // Cleared again in a(). a(error) leaves it set.
        AppOpenManager.isShowingAd = true;
    }
}
