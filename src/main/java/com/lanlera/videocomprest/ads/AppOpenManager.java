/*
 * Decides, each time the observed lifecycle reaches ON_START, whether to show a cached AdMob
 * app-open ad or request a new one. It acts only when app settings allow ads and the tracked
 * activity is a BaseAdActivity. The activity callbacks keep currentActivity pointing at the
 * activity last started or resumed, and onStart uses it both as that gate and as the context for
 * AppOpenAd.load. While the static isShowingAd flag is true, no second show is posted and
 * onActivityStarted does not replace currentActivity.
 */
package com.lanlera.videocomprest.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import app.compress.AppSettings;
import app.compress.BaseAdActivity;

import ads.loader.AppOpenLoadCallback;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks{

    public AppOpenAd appOpenAd = null;
    public AppOpenLoadCallback loadCallback;
    /**
     * Static, so every instance reads and writes the same value.
     */
    public static boolean isShowingAd = false;


    public Activity currentActivity;
    /**
     * Milliseconds, compared against new Date().getTime() to judge how old the cached ad is.
     */
    public long loadTime;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (AppSettings.getInstance(null).shouldShowAds()) {
            if (currentActivity != null && currentActivity instanceof BaseAdActivity) {
                // a loaded ad is reused for up to four hours
                if (!isShowingAd && appOpenAd != null &&
                        (new Date().getTime() - this.loadTime < (4 * 3600000))) {
                    // The age limit is 4 * 3600000 = 14,400,000 ms. At an age of 14,399,999 ms the
                    // show is posted 50 ms later on this thread's Handler. At 14,400,000 ms the
                    // else branch reloads. A fresh ad while isShowingAd is true matches neither
                    // branch, so nothing happens.
                    new Handler().postDelayed(new com.applovin.adview.SwitchRunnable(this, 28), 50);
                } else if (appOpenAd == null ||
                        (new Date().getTime() - this.loadTime >= (4 * 3600000))) {
                    // create new callback
                    loadCallback = new AppOpenLoadCallback(this);
                    // request ad
                    AdRequest request = new AdRequest.Builder().build();
                    // An exception thrown synchronously by load is only printed, and loadCallback
                    // stays replaced by the new instance.
                    try {
                        AppOpenAd.load(currentActivity,
                                "ca-app-pub-0000000000000000/0000000000", request,
                                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.d("AppOpenManager", "onStart");
    }


    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle){

    }

    @Override
    public final void onActivityDestroyed(Activity activity){
        // Runs for any destroyed activity, not only the tracked one, so onStart does nothing until
        // another activity starts or resumes.
        this.currentActivity = null;
    }

    @Override
    public final void onActivityPaused(Activity activity){

    }

    @Override
    public final void onActivityResumed(Activity activity){
        // Resume always records the activity, even while an ad is showing.
        this.currentActivity = activity;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle){

    }

    @Override
    public final void onActivityStarted(Activity activity){
        if(!isShowingAd){
            this.currentActivity = activity;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity){

    }
}
