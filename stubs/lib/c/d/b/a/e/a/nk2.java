// Stand-in for the Google Mobile Ads SDK (internal wrapper of the AdListener).
package c.d.b.a.e.a;

public class nk2 {
    public nk2(com.google.android.gms.ads.AdListener listener) {
    }
}
