/*
 * Holds one VIP state for later delivery: listener and isVip are fixed when the task is built, so
 * a posted task delivers the state of that moment even if it changes before the task runs.
 */
package app.adapters;

import app.billing.ToolbarListener;

/**
 * Tells a toolbar's VIP listener the new VIP state, posted after the toolbar has updated its icon.
 * A null listener (none was set) is skipped.
 */
public final class ToolbarMessageTask implements Runnable {
    public final ToolbarListener listener;
    public final boolean isVip;

    public ToolbarMessageTask(ToolbarListener listener, boolean isVip) {
        this.listener = listener;
        this.isVip = isVip;
    }

    @Override
    public final void run() {
        if (listener != null) {
            listener.onVipStateChanged(isVip);
        }
    }
}
