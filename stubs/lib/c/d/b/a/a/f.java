// Stand-in for the Google Mobile Ads SDK (AdRequest and its Builder a_2).
package c.d.b.a.a;

public class f {
    public f(a_2 builder) {
    }

    public static class a_2 {
    }
}
