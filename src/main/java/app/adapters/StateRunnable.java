/*
 * Defers one of three static n6 calls on the same target: type 0 runs c, type 1 runs b, and any
 * other value runs a.
 */
package app.adapters;

import com.inmobi.media.n6;

public final class StateRunnable implements Runnable {
    public final int type;
    public final n6 target;

    public StateRunnable(n6 target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                n6.c(this.target);
                return;
            case 1:
                n6.b(this.target);
                return;
            default:
                n6.a(this.target);
                return;
        }
    }
}
