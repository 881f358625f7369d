// Stand-in for the Google Mobile Ads SDK (internal native ad; none is ever delivered).
package c.d.b.a.e.a;

public abstract class ge extends c.d.b.a.a.e0.c_2 {
    public ee a;
    public fe c_4;
}
