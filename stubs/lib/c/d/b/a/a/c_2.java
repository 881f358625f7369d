// Stand-in for the Google Mobile Ads SDK (AdListener; a(o) load failed, t loaded).
package c.d.b.a.a;

public class c_2 {
    public void a(o error) {
    }

    public void k() {
    }

    public void l() {
    }

    public void t() {
    }

    public void u() {
    }
}
