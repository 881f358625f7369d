package c.g.a.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.quavavel.contacttraze.adMob.AppOpenManager;

public class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenAdCallback (AppOpenManager manager) {
        this.manager = manager;
    }

    /**
     * Dismissal drops the used ad, clears the showing flag and fetches a new one. A failure to show
     * changes nothing.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.fetchAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Cleared again on dismissal. A failure to show leaves it set.
        AppOpenManager.isShowingAd = true;
    }
}
