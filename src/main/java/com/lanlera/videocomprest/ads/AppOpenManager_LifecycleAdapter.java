/*
 * Routes lifecycle events to AppOpenManager by direct calls: only ON_START is handled, and it
 * invokes onStart.
 */
package com.lanlera.videocomprest.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        // ON_ANY passes have no handler to call, so they return before the event check.
        if (onAny)  return;

        if (event == Lifecycle.Event.ON_START) {
            // When a logger is supplied, it approves a given method name only once per dispatch,
            // so onStart cannot run twice for one event.
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                appOpenManager.onStart();
            }
        }

    }
}
