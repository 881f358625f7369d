// Stand-in for the Google Mobile Ads SDK (AdSize; i = BANNER).
package c.d.b.a.a;

public class g {
    public static final g i = new g();
}
