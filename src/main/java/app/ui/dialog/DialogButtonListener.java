/*
 * Click handler shared by the two RateDialog buttons, with kind selecting the action. Kind 0
 * dismisses the dialog, opens this app's store details page and then saves the has_rate flag in
 * AppSettings. Any other kind dismisses the dialog and opens an email composer with a preset
 * subject, showing a toast if that fails.
 */
package app.ui.dialog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lanlera.videocomprest.R;
import app.compress.AppSettings;

public final class DialogButtonListener implements View.OnClickListener {
    public final int kind;
    public final RateDialog dialog;

    public DialogButtonListener(RateDialog instance, int kindId) {
        this.kind = kindId;
        this.dialog = instance;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                RateDialog instance = dialog;
                instance.dismiss();
                final String mPackageName = instance.getContext().getPackageName();
                try {
                    final Intent mIntent = new Intent();

                    mIntent.setAction(Intent.ACTION_VIEW);
                    mIntent.setData(Uri.parse("market://details?id=" + mPackageName));
                    // If startActivity throws, for example ActivityNotFoundException when no store
                    // app handles the URI, the has_rate flag below is not written. The failure is
                    // only logged.
                    instance.activity.startActivity(mIntent);
                    ((SharedPreferences.Editor) AppSettings.getInstance(instance.getContext()).editor).putBoolean("has_rate", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Every kind other than 0 lands here, including the 1 that RateDialog passes for
                // its second button.
                instance = dialog;
                instance.dismiss();
                final FragmentActivity activity = instance.activity;
                try {
                    final String uriText = "mailto:" + "support@mail.example";
                    final Uri uri = Uri.parse(uriText);
                    // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
                    final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.suggestionSong));
                    instance.activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the store branch, this branch tells the user when the launch fails.
                    Toast.makeText(activity, R.string.sendEmailFailure, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
