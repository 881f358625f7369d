package c.g.a.ads;

/**
 * Ignores the status it receives; the method body is empty.
 */
public final class NoOpInitListener implements c.d.b.a.a.a0.c_2 {
    @Override
    public void a(c.d.b.a.a.a0.b_2 status) {
        // NO-OP.
    }
}
