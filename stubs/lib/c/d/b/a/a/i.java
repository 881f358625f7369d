// Stand-in for the Google Mobile Ads SDK (AdView, a banner): a load delivers nothing.
package c.d.b.a.a;

import android.content.Context;
import android.widget.FrameLayout;

public class i extends FrameLayout {
    public i(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
    }

    public void setAdSize(g size) {
    }

    public void setAdListener(com.google.android.gms.ads.AdListener listener) {
    }

    public void a(com.google.android.gms.ads.AdRequest request) {
    }
}
