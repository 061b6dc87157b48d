/*
 * Toolbar that follows billing state. On attach it posts a first update carrying the current
 * BillingManager enabled flag, adds a ToolbarVisibilityUpdater to BillingManager.listeners, and
 * passes that listener to a detach-state listener. It also schedules or cancels the guide runnable
 * as window focus changes.
 */
package com.lanlera.videocomprest;

import app.state.BuyIconHolder;

import app.adapters.ClickDispatcher;
import app.adapters.DispatchRunnable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.DetachCleanupListener;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.SwitchRunnable;

import app.billing.BillingManager;
import app.billing.ToolbarListener;
import app.billing.ToolbarVisibilityUpdater;

public final class MainToolbar extends Toolbar {

    public final SwitchRunnable guideRunnable;
    public ToolbarListener vipListener;

    public MainToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.guideRunnable = new SwitchRunnable(this, 27);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        final BuyIconHolder activity = new BuyIconHolder(13);
        // vipListener is read once at attach time. setVipStateChangedListener must therefore be
        // called before the view is attached for the listener to reach the updater.
        final ToolbarListener toolbarListener = vipListener;
        final ClickDispatcher clickDispatcher = new ClickDispatcher(this, 11);

        boolean isVip = BillingManager.INSTANCE.isEnabled();
        // Posted, so the first update runs on the UI thread after the attach pass finishes.
        this.post(new DispatchRunnable(isVip, this, activity, clickDispatcher, 10));

        ToolbarVisibilityUpdater listener = new ToolbarVisibilityUpdater(activity, this, clickDispatcher, toolbarListener);
        BillingManager.listeners.add(listener);
        addOnAttachStateChangeListener(new DetachCleanupListener(listener, 2));


    }

    public final void setVipStateChangedListener(ToolbarListener listener) {
        this.vipListener = listener;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Drops a pending guide check when the window loses focus.
        if (!hasWindowFocus) {
            removeCallbacks(this.guideRunnable);
        }
        // The billing guide check (SwitchRunnable 27) runs 2 s after the window gains focus.
        if (hasWindowFocus) {
            postDelayed(this.guideRunnable, 2000L);
        }
    }

}
