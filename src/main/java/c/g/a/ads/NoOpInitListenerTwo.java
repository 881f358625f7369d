package c.g.a.ads;

/**
 * Same as NoOpInitListener: the status passed in is ignored.
 */
public final class NoOpInitListenerTwo implements c.d.b.a.a.a0.c_2 {
    @Override
    public void a(c.d.b.a.a.a0.b_2 status) {
        // NO-OP.
    }
}
