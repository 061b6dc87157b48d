/*
 * Dialog fragment that shows a message, a progress bar and two text readouts, one as current/max
 * and one as a bold percentage. Callers set message, max and progress before the dialog is
 * created. onCreateDialog inflates the layout, copies those fields into the views and calls
 * updateProgress, which rebuilds both readouts from progress and max. show adds the fragment
 * through a transaction committed with state loss allowed.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanlera.videocomprest.R;
import androidx.appcompat.app.AlertDialog;

import java.text.NumberFormat;

public class ProgressDialogFragment extends DialogFragment {

    public String message;
    public int max;

    public int progress;

    public ProgressBar progressBar;
    public TextView percentText;
    public TextView messageText;
    public TextView progressText;

    public String progressFormat;
    public NumberFormat percentFormat;

    /**
     * Must run after onCreateDialog, because it writes to views assigned there. It updates only
     * the two text readouts, not progressBar.
     */
    public final void updateProgress() {
        if (progressFormat != null) {
            // With the format set in onCreateDialog, progress 3 and max 10 give "3/10", while max
            // 5 gives "3/ 5". The 1 and 2 in the format are minimum field widths.
            String progressMsg = String.format(progressFormat, progress, max);
            progressText.setText(progressMsg);
        } else {
            progressText.setText("");
        }

        if (percentFormat != null) {
            double percent = (double) progress / (double) max;
            SpannableString spannable = new SpannableString(percentFormat.format(percent));
            // The bold style covers the whole formatted string.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            percentText.setText(spannable);
        } else {
            percentText.setText("");
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setCancelable(true);
        progressFormat = "%1d/%2d";
        // The percent instance multiplies by 100, and with zero fraction digits 0.456 shows as
        // "46%". The exact text follows the default locale.
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(0);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The root is null because the view is handed to the AlertDialog builder rather than
        // attached here.
        View view = inflater.inflate(R.layout.dialog_progress, null);
        messageText = view.findViewById(R.id.message);
        messageText.setText(message);
        progressText = view.findViewById(R.id.progress);
        percentText = view.findViewById(R.id.progress_percent);
        progressBar = view.findViewById(R.id.progress_bar);
        // setMax comes first so that setProgress is not clamped against the bar's previous
        // maximum.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        updateProgress();


        alertDialogBuilder.setView(view);
        return alertDialogBuilder.create();
    }

    @Override
    public final void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // commitAllowingStateLoss does not throw when the host has already saved its state. In
        // that case the added fragment can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

}
