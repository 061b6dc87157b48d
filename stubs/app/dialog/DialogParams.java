// Stand-in for androidx.appcompat.app.AlertController.AlertParams (inside the package-private
// AlertController), as the copied dialog listeners in app.dialog name it; only those dead copies use it.
package app.dialog;

import android.content.DialogInterface;

public final class DialogParams {
    public DialogInterface.OnClickListener onItemClickListener;
    public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
    public boolean[] checkedItems;
    public boolean keepOpen;
}
