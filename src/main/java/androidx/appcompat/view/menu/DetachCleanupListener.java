/*
 * Undoes on detach what an attach registered. For kind 2 it drops target from
 * BillingManager.listeners and then unregisters itself from the view. Attach events do nothing,
 * and no other kind does anything on detach.
 */
package androidx.appcompat.view.menu;

import android.view.View;

import app.billing.BillingManager;

/**
 * The app's attach-state listener (it is not an AppCompat class). Kind 2 (MainToolbar): when the
 * toolbar leaves the window, its VIP-state listener is taken out of BillingManager's list again,
 * the mirror of the add in MainToolbar.onAttachedToWindow.
 */
public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    public final Object target;
    public final int kind;

    public DetachCleanupListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Only kind 2 has work; any other kind ignores the detach and stays registered on the
        // view.
        switch (this.kind) {
            case 2:
                BillingManager.listeners.remove(this.target);
                // A new listener pair is made on every attach, so this one is done.
                view.removeOnAttachStateChangeListener(this);
                break;
        }
    }
}
