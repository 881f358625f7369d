// Stand-in for the Google Mobile Ads SDK (InitializationStatus).
package c.d.b.a.a.a0;

public class b_2 {
}
