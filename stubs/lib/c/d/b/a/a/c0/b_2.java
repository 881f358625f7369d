// Stand-in for the Google Mobile Ads SDK (InterstitialAdLoadCallback: a(Object) loaded, a(o) failed).
package c.d.b.a.a.c0;

import c.d.b.a.a.o;

public abstract class b_2 {
    public void a(Object ad) {
    }

    public void a(o error) {
    }
}
