// Stand-in for the Google Mobile Ads SDK (AdLoader): a native load delivers nothing.
package c.d.b.a.a;

import android.content.Context;

import c.d.b.a.e.a.hm2;

public class e {
    public e(Context context, hm2 loader) {
    }

    public void a(com.google.android.gms.ads.AdRequest request) {
    }
}
