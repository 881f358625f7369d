// Stand-in for Google's native ad template view: takes the style's edges as padding; the ads stand-in delivers no native ad to show.
package com.quavavel.contacttraze.adMob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.g.a.ads.NativeAdStyle;

public class TemplateView extends FrameLayout {
    /**
     * This is the two-argument constructor that layout inflation calls.
     */
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeAdStyle styles) {
        // Each edge is cast to int, dropping any fraction, so 8.9 becomes 8; this replaces padding
        // set in the layout.
        setPadding((int) styles.left, (int) styles.top, (int) styles.right, (int) styles.bottom);
    }

    /**
     * The ad is ignored, and nothing is added to the view.
     */
    public void setNativeAd(com.google.android.gms.ads.nativead.NativeAd ad) {
    }
}
