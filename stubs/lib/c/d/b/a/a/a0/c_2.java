// Stand-in for the Google Mobile Ads SDK (OnInitializationCompleteListener).
package c.d.b.a.a.a0;

public interface c_2 {
    void a(b_2 status);
}
