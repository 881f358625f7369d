// Stand-in for the Google Mobile Ads SDK (internal native ad image).
package c.d.b.a.e.a;

import android.graphics.drawable.Drawable;

public class fe {
    public Drawable b_4;
}
