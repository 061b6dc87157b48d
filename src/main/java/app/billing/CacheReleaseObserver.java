/*
 * Clears BillingManager.billingActivity when the observed owner is destroyed, whichever owner that
 * is; every other lifecycle event is ignored.
 */
package app.billing;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public final class CacheReleaseObserver implements LifecycleEventObserver {
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            BillingManager.billingActivity = null;
        }
    }
}
