/*
 * Touch listener that forwards each event, with the stored target and the view, to one of four r3
 * handlers chosen by type. The handler's result is returned, so true consumes the event.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.inmobi.media.r3;

public final class TouchDispatcher implements View.OnTouchListener {
    public final int type;
    public final r3 target;

    public TouchDispatcher(r3 target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Type 0 maps to b, 1 to d, 2 to c, and anything else to a.
        switch (this.type) {
            case 0:
                return r3.b(this.target, view, motionEvent);
            case 1:
                return r3.d(this.target, view, motionEvent);
            case 2:
                return r3.c(this.target, view, motionEvent);
            default:
                return r3.a(this.target, view, motionEvent);
        }
    }
}
