/*
 * Shows an AppLovin MAX app-open ad whenever the whole process returns to the foreground. The
 * constructor registers with ProcessLifecycleOwner, builds the ad with this object as its
 * listener, and starts one load if settings allow ads. onStart later shows it only once the SDK is
 * initialized and the ad reports ready. Every listener callback is empty, so load, display and
 * hide events trigger no further work here.
 */
package com.lanlera.videocomprest.ads;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

import app.compress.AppSettings;

public class MaxAppOpenManager implements LifecycleObserver, MaxAdListener {

    public final Context            context;
    public final MaxAppOpenAd       maxAppOpenAd;

    public MaxAppOpenManager(Context context) {
        // register this as a lifecycle observer
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        this.context = context;

        this.maxAppOpenAd = new MaxAppOpenAd("YOUR_MAX_AD_UNIT_ID", context);
        maxAppOpenAd.setListener(this);

        if (AppSettings.getInstance(context).shouldShowAds())  {
            maxAppOpenAd.loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        Context context = this.context;
        if (AppSettings.getInstance(context).shouldShowAds()) {
            if (maxAppOpenAd != null && AppLovinSdk.getInstance(context).isInitialized() &&
                    maxAppOpenAd.isReady()) {
                // Settings are rechecked on every start, so turning ads off after construction
                // still suppresses an ad that is already loaded.
                maxAppOpenAd.showAd("SOFT_START");
            }
        }
    }

    @Override
    public final void onAdClicked(MaxAd ad) {
    }
    @Override
    public final void onAdDisplayed(MaxAd ad) {
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
    }

    @Override
    public final void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd ad, MaxError error) {
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
    }

}
