/*
 * Packages a call to h2_2 as a Runnable so it can be posted or scheduled later. The four captured
 * arguments are handed on unchanged, and the type picks between h2_2.a and h2_2.b.
 */
package app.adapters;

import com.inmobi.media.e5;
import com.inmobi.media.h2_2;
import com.inmobi.media.w1_2;

public final class CallRunnable implements Runnable {
    public final int type;
    public final e5 target;
    public final String receiverIndex;
    public final boolean imp;
    public final w1_2 respListener;

    public CallRunnable(e5 target, String receiverIndex, boolean imp, w1_2 respListener, int type) {
        this.type = type;
        this.target = target;
        this.receiverIndex = receiverIndex;
        this.imp = imp;
        this.respListener = respListener;
    }

    @Override
    public final void run() {
        // Type 0 selects h2_2.a and any other value selects h2_2.b, so an unexpected type constant
        // quietly takes the second path.
        switch (this.type) {
            case 0:
                h2_2.a(this.target, this.receiverIndex, this.imp, this.respListener);
                return;
            default:
                h2_2.b(this.target, this.receiverIndex, this.imp, this.respListener);
                return;
        }
    }
}
