/*
 * Defers a call on one j9 object as a Runnable: type 0 runs j9.a and any other type runs j9.b.
 */
package app.adapters;

import com.inmobi.media.j9;

public final class PlayerRunnable implements Runnable {
    public final int type;
    public final j9 target;

    public PlayerRunnable(j9 target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                j9.a(this.target);
                return;
            default:
                j9.b(this.target);
                return;
        }
    }
}
