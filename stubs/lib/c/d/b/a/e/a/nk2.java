// Stand-in for the Google Mobile Ads SDK (internal wrapper of the AdListener).
package c.d.b.a.e.a;

public class nk2 {
    public nk2(c.d.b.a.a.c_2 listener) {
    }
}
