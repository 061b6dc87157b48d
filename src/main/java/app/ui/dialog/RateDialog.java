/*
 * Rating prompt dialog shown over a FragmentActivity. The constructor sizes the window to 80% of
 * the display width, inflates the rate layout and wires both buttons to DialogButtonListener with
 * kinds 0 and 1. show then starts a one-second animation from 0 to 10 that feeds
 * DialogUpdateListener.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.lanlera.videocomprest.R;
import app.anim.DialogUpdateListener;

public final class RateDialog extends Dialog {

    /**
     * Kept so that DialogButtonListener can start its intents from the activity.
     */
    public final FragmentActivity activity;
    public final RatingBar ratingBar;

    public RateDialog(FragmentActivity activity) {
        super(activity, R.style.diy_dialog);
        this.activity = activity;
        final Display display = getWindow().getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Integer math: a display 1080px wide gives 1080 * 8 / 10 = 864px.
        lp.width = display.getWidth() * 8 / 10;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setTitle(R.string.future);

        View view = LayoutInflater.from(activity).inflate(R.layout.rate_dialog, null);
        setContentView(view);
        ratingBar = view.findViewById(R.id.rate_star);
        Button cancelBtn = view.findViewById(R.id.fb_cancel);
        // Kind 0 opens the store page and kind 1 the email composer, because DialogButtonListener
        // switches on this value.
        cancelBtn.setOnClickListener(new DialogButtonListener(this, 0));
        Button okBtn = view.findViewById(R.id.fb_ok);
        okBtn.setOnClickListener(new DialogButtonListener(this, 1));
    }

    @Override
    public final void show() {
        // The animation starts only after the dialog is on screen.
        super.show();
        ValueAnimator anim = ValueAnimator.ofInt(0, 10);
        anim.setDuration(1000);
        anim.addUpdateListener(new DialogUpdateListener(this, 1));
        anim.start();
    }

}
