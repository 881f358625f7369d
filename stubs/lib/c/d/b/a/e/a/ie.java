// Stand-in for the Google Mobile Ads SDK (internal wrapper of the native ad listener).
package c.d.b.a.e.a;

public class ie {
    public ie(c.d.b.a.a.e0.c_2.b_2 listener) {
    }
}
