// Stand-in for the Google Mobile Ads SDK (internal adapter creator).
package c.d.b.a.e.a;

public class fb {
}
