/*
 * Initialization listener that ignores the completion status. It has the same effect as the
 * anonymous listener in AdManager.loadInterstitial.
 */
package c.g.a.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class NoOpInitListener implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // NO-OP.
    }
}
