package com.lanlera.videocomprest.ads;

import logging.ActivityRef;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, ActivityRef logger) {
        boolean hasLogger = logger == null ? false : true;

        if (onAny)  return;

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart")) {
                appOpenManager.onStart();
            }
        }

    }
}
