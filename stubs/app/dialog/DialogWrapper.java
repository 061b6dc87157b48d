// Stand-in for androidx.appcompat.app.AlertController (package-private in AppCompat), as the copied
// dialog listeners in app.dialog name it; only those dead copies use it.
package app.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class DialogWrapper {
    public DialogInterface dialog;
    public Handler handler;
    public View positiveButton;
    public View negativeButton;
    public View neutralButton;
    public Message positiveMessage;
    public Message negativeMessage;
    public Message neutralMessage;
}
