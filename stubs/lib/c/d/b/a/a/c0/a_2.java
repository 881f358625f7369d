// Stand-in for the Google Mobile Ads SDK (InterstitialAd): a load delivers a blank ad; showing it reports shown, then dismissed.
package c.d.b.a.a.c0;

import android.app.Activity;
import android.content.Context;

import c.d.b.a.a.f;
import c.d.b.a.a.m;

public class a_2 {
    private m callback;

    public static void a(Context context, String adUnitId, f request, b_2 loadCallback) {
        loadCallback.a((Object) new a_2());
    }

    public void a(m callback) {
        this.callback = callback;
    }

    public void a(Activity activity) {
        callback.b();
        callback.a();
    }
}
