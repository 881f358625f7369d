/*
 * Ad listener whose overrides are all empty, so loads, failures, opens, closes and impressions
 * cause no action. Unlike FrameAdListener, it reveals nothing on load.
 */
package c.g.a.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class NoOpAdListener extends AdListener {

    public NoOpAdListener() {
        super();
    }

    @Override
    public void onAdOpened() {

    }
    
    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {

    }

}
