/*
 * Routes lifecycle events to MaxAppOpenManager by direct calls, handling only ON_START by invoking
 * onStart.
 */
package com.lanlera.videocomprest.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MaxAppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final MaxAppOpenManager maxAppOpenManager;

    public MaxAppOpenManager_LifecycleAdapter(MaxAppOpenManager maxAppOpenManager) {
        this.maxAppOpenManager = maxAppOpenManager;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // ON_ANY passes have nothing to call, so they exit early.
        if (onAny)  return;


        if (event == Lifecycle.Event.ON_START) {
            // A supplied logger approves each method name once per dispatch, which keeps onStart
            // from running twice for the same event.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                maxAppOpenManager.onStart();
            }
        }
    }
}
