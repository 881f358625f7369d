// Stand-in for the Google Mobile Ads SDK (LoadAdError).
package c.d.b.a.a;

public class o extends a_2 {
}
