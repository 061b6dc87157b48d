/*
 * Wraps one of five static m1 calls on the same control object as a Runnable; the type set in the
 * constructor picks which call runs.
 */
package app.adapters;

import com.inmobi.media.m1;

public final class ControlRunnable implements Runnable {
    public final int type;
    public final m1 controlView;

    public ControlRunnable(m1 controlView, int type) {
        this.type = type;
        this.controlView = controlView;
    }

    @Override
    public final void run() {
        // Types 0 to 3 map to c, d, g and e in that order, and any other value runs f.
        switch (this.type) {
            case 0:
                m1.c(this.controlView);
                return;
            case 1:
                m1.d(this.controlView);
                return;
            case 2:
                m1.g(this.controlView);
                return;
            case 3:
                m1.e(this.controlView);
                return;
            default:
                m1.f(this.controlView);
                return;
        }
    }
}
