// Stand-in for the Google Mobile Ads SDK (internal client factory).
package c.d.b.a.e.a;

public class gl2 {
}
