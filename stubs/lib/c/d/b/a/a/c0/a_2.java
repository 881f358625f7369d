// Stand-in for the Google Mobile Ads SDK (InterstitialAd): a load delivers a blank ad; showing it reports shown, then dismissed.
package c.d.b.a.a.c0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class a_2 {
    private FullScreenContentCallback callback;

    public static void a(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        loadCallback.a((Object) new a_2());
    }

    public void a(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void a(Activity activity) {
        callback.onAdShowedFullScreenContent();
        callback.onAdDismissedFullScreenContent();
    }
}
