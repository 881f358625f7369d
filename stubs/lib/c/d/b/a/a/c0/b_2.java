// Stand-in for the Google Mobile Ads SDK (InterstitialAdLoadCallback: a(Object) loaded, a(LoadAdError) failed).
package c.d.b.a.a.c0;

import com.google.android.gms.ads.LoadAdError;

public abstract class b_2 {
    public void a(Object ad) {
    }

    public void a(LoadAdError error) {
    }
}
