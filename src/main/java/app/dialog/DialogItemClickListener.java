/*
 * Passes a tap on a dialog list row to the params' item listener with the row position, then
 * dismisses the dialog unless keepOpen is set.
 */
package app.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final DialogWrapper dialog;

    public DialogItemClickListener(DialogParams params, DialogWrapper dialog) {
        this.params = params;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogInterface.OnClickListener listener = params.onItemClickListener;
        // Called before any dismissal, so the listener runs while the dialog is still showing.
        listener.onClick(dialog.dialog, position);
        if (!params.keepOpen) {
            dialog.dialog.dismiss();
        }
    }
}
