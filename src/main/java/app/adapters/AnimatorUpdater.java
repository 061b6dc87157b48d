/*
 * Routes each ValueAnimator frame to one of two static handlers in r0_2. The stored owner and view
 * are passed along with the animator, and the type chosen at construction fixes which handler
 * every frame reaches.
 */
package app.adapters;

import android.animation.ValueAnimator;
import android.view.View;

import com.inmobi.media.g8;
import com.inmobi.media.r0_2;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final int type;
    public final g8.a_2 owner;
    public final View view;

    public AnimatorUpdater(g8.a_2 owner, View view, int type) {
        this.type = type;
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // Only type 0 goes to r0_2.b; every other value, negatives included, falls through to
        // r0_2.a.
        switch (this.type) {
            case 0:
                r0_2.b(this.owner, this.view, animator);
                return;
            default:
                r0_2.a(this.owner, this.view, animator);
                return;
        }
    }
}
