// Stand-in for the Google Mobile Ads SDK (internal video options parcel).
package c.d.b.a.e.a;

public class r {
    public r(Object videoOptions) {
    }
}
