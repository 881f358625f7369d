// Stand-in for the Google Mobile Ads SDK (internal registry of the client factory).
package c.d.b.a.e.a;

public class rl2 {
    public static final rl2 j = new rl2();
    public final gl2 b = new gl2();
}
