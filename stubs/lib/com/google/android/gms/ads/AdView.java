// Stand-in for the Google Mobile Ads SDK (AdView, a banner): a load delivers nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Never loads and never calls the listener, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
    }
}
