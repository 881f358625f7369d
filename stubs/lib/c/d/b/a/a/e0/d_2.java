// Stand-in for the Google Mobile Ads SDK (NativeAdOptions and its Builder a_2).
package c.d.b.a.a.e0;

public class d_2 {
    public boolean a;
    public int b = -1;
    public boolean c;
    public int d;
    public Object e;
    public boolean f;

    public static class a_2 {
        public int e = 1;

        public d_2 a() {
            d_2 options = new d_2();
            options.d = e;
            return options;
        }
    }
}
