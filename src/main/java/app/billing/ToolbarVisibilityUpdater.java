/*
 * Reacts to a VIP state change by posting two tasks to the toolbar view. The first is a
 * DispatchRunnable built from the flag, the toolbar, the holder and the dispatcher. The second is
 * a ToolbarMessageTask carrying the wrapped listener.
 */
package app.billing;

import android.view.View;

import app.adapters.ClickDispatcher;
import app.adapters.DispatchRunnable;
import app.adapters.ToolbarMessageTask;
import app.state.BuyIconHolder;
import com.lanlera.videocomprest.MainToolbar;

/**
 * Forwards a VIP state change to a dispatch task, then to the wrapped listener.
 */
public final class ToolbarVisibilityUpdater implements ToolbarListener {
    public final BuyIconHolder state;
    public final MainToolbar toolbar;
    public final ClickDispatcher presenter;
    public final ToolbarListener listener;

    public ToolbarVisibilityUpdater(BuyIconHolder activityRef, MainToolbar mainToolbar, ClickDispatcher clickDispatcher, ToolbarListener toolbarListener) {
        this.state = activityRef;
        this.toolbar = mainToolbar;
        this.presenter = clickDispatcher;
        this.listener = toolbarListener;
    }

    /**
     * Neither task runs during this call. Both go onto the toolbar's message queue and run later
     * in posting order, so the wrapped listener hears of the change after the dispatch task has
     * run.
     */
    @Override
    public final void onVipStateChanged(boolean isVip) {
        BuyIconHolder activityRef = this.state;
        View toolbarView = this.toolbar;
        ClickDispatcher clickDispatcher = this.presenter;
        toolbarView.post(new DispatchRunnable(isVip, toolbarView, activityRef, clickDispatcher, 10));
        toolbarView.post(new ToolbarMessageTask(this.listener, isVip));
    }
}
