// Stand-in for the Google Mobile Ads SDK (FullScreenContentCallback: a dismissed, a(error) failed to show, b shown).
package c.d.b.a.a;

public abstract class m {
    public void a() {
    }

    public void a(a_2 adError) {
    }

    public void b() {
    }
}
