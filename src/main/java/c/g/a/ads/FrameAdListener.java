package c.g.a.ads;

import android.view.View;
import android.widget.FrameLayout;

import c.d.b.a.a.o;

/**
 * Only t() has an effect: it makes the frame visible. Every other callback, including errors,
 * leaves the frame as it is.
 */
public final class FrameAdListener extends c.d.b.a.a.c_2 {

    public final FrameLayout frame;

    public FrameAdListener(FrameLayout frame) {
        super();
        this.frame = frame;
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
        frame.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(o error) {

    }

}
