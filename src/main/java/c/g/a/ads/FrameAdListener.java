package c.g.a.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Only onAdLoaded has an effect: it makes the frame visible. Every other callback, including
 * errors, leaves the frame as it is.
 */
public final class FrameAdListener extends AdListener {

    public final FrameLayout frame;

    public FrameAdListener(FrameLayout frame) {
        super();
        this.frame = frame;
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
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {

    }

}
