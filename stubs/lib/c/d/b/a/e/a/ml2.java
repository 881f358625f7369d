// Stand-in for the Google Mobile Ads SDK (internal creator of the ad loader builder).
package c.d.b.a.e.a;

import android.content.Context;

public class ml2 {
    public ml2(gl2 factory, Context context, String adUnitId, fb adapterCreator) {
    }

    public Object a(Context context, boolean remote) {
        return new hm2();
    }
}
