// Stand-in for the Google Mobile Ads SDK (NativeAd and its OnNativeAdLoadedListener b_2).
package c.d.b.a.a.e0;

public abstract class c_2 {
    public abstract void a();

    public interface b_2 {
        void a(c_2 ad);
    }
}
