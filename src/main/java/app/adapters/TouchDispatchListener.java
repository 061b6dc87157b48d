/*
 * Picks one of four static touch handlers by kind and returns its answer unchanged. A true result
 * tells Android the event was consumed.
 */
package app.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.applovin.impl.adview.activity.a.c_2;
import com.applovin.impl.adview.d_2;
import com.inmobi.media.gb$h;
import com.inmobi.media.t7;

public final class TouchDispatchListener implements View.OnTouchListener {
    public final int kind;

    public TouchDispatchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                return gb$h.a(v, event);
            case 1:
                return t7.a(v, event);
            case 2:
                return c_2.e(v, event);
            // Every kind other than 0, 1 and 2 reaches this handler.
            default:
                return d_2.b(v, event);
        }
    }
}
