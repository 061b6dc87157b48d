/*
 * One click listener shared by two different uses, chosen by type. Type 0 hands the click to o8.a
 * with both stored objects; any other type runs a wrapped listener and then dismisses a Snackbar.
 */
package app.adapters;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.inmobi.media.c8;
import com.inmobi.media.o8;

public final class ClickAdapter implements View.OnClickListener {
    public final int type;
    public final Object first;
    public final Object second;

    public ClickAdapter(int type, Object key, Object revealConf) {
        this.type = type;
        this.first = key;
        this.second = revealConf;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                o8.a((o8) this.first, (c8) this.second, view);
                return;
            // Runs the wrapped action first and dismisses afterwards. The casts need first to be a
            // Snackbar and second a View.OnClickListener, or the click throws ClassCastException.
            default:
                ((View.OnClickListener) this.second).onClick(view); ((Snackbar) this.first).dismiss();
        }
    }
}
