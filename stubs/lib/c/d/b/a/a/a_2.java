// Stand-in for the Google Mobile Ads SDK (AdError).
package c.d.b.a.a;

public class a_2 {
}
