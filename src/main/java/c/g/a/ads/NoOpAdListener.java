package c.g.a.ads;

import c.d.b.a.a.o;

/**
 * Every callback body is empty, including the error one.
 */
public final class NoOpAdListener extends c.d.b.a.a.c_2 {

    public NoOpAdListener() {
        super();
    }

    @Override
    public void u() {

    }
    
    @Override
    public void k() {

    }

    @Override
    public void l() {

    }

    @Override
    public void t() {

    }

    @Override
    public void a(o error) {

    }

}
