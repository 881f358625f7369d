// Stand-in for the Google Mobile Ads SDK (internal native ad options parcel).
package c.d.b.a.e.a;

public class x2 {
    public x2(int version, boolean a, int b, boolean c, int d, r video, boolean f, int g) {
    }
}
