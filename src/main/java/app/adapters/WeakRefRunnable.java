/*
 * Runs one of two o8 calls on a WeakReference: type 0 calls o8.b and any other type calls o8.a.
 * Since only a weak reference is held, its referent may already be cleared when the runnable runs.
 */
package app.adapters;

import com.inmobi.media.o8;

import java.lang.ref.WeakReference;

public final class WeakRefRunnable implements Runnable {
    public final int type;
    public final WeakReference reference;

    public WeakRefRunnable(int type, WeakReference weakReference) {
        this.type = type;
        this.reference = weakReference;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                o8.b(this.reference);
                return;
            default:
                o8.a(this.reference);
                return;
        }
    }
}
