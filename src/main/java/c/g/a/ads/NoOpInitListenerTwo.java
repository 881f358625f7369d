package c.g.a.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Same as NoOpInitListener: the status passed in is ignored.
 */
public final class NoOpInitListenerTwo implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus status) {
        // NO-OP.
    }
}
