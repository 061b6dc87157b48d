/*
 * Handles a tap on a multi-choice dialog row: it reads the ListView's updated checked state for
 * that position, copies it into the params' checkedItems array when one exists, and passes it to
 * the multi-choice listener.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class MultiChoiceClickListener implements AdapterView.OnItemClickListener {
    public final DialogParams params;
    public final ListView listView;
    public final DialogWrapper dialog;

    public MultiChoiceClickListener(DialogParams params, ListView listView, DialogWrapper dialog) {
        this.params = params;
        this.listView = listView;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (params.checkedItems != null) {
            // Keeps the array in step with the list; it must have an entry for every row position.
            params.checkedItems[position] = listView.isItemChecked(position);
        }
        params.onMultiChoiceClickListener.onClick(dialog.dialog, position, listView.isItemChecked(position));
    }
}
