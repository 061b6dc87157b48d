/*
 * Forwards each animation frame to the dialog; only kind 1 acts, and only while the dialog's
 * ratingBar is set.
 */
package app.anim;

import android.animation.ValueAnimator;

import app.ui.dialog.RateDialog;

/**
 * Drives a dialog from a running int animation. Kind 1 fills RateDialog's stars: the animated
 * value 0..10 counts half stars, so 10 shows all five.
 */
public final class DialogUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RateDialog dialog;
    public final int kind;

    public DialogUpdateListener(RateDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (this.kind == 1 && this.dialog.ratingBar != null) {
            // The cast assumes an int animator; a float-valued animator would throw
            // ClassCastException here.
            int halfStars = (Integer) animation.getAnimatedValue();
            // Dividing by 2f keeps the half star: 7 gives 3.5 and 10 gives 5.0.
            this.dialog.ratingBar.setRating(halfStars / 2f);
        }
    }
}
