/*
 * Forwards a JavaScript dialog button click, with the JsResult captured at construction, to one of
 * three static helpers picked by kind.
 */
package app.adapters;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.inmobi.media.gb$h;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;
    public final int kind;

    public JsDialogClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 goes to b, kind 1 goes to c and every other value goes to a, so the kind number
        // does not follow the helpers' letter order.
        switch (this.kind) {
            case 0:
                gb$h.b(this.result, dialog, which);
                return;
            case 1:
                gb$h.c(this.result, dialog, which);
                return;
            default:
                gb$h.a(this.result, dialog, which);
                return;
        }
    }
}
