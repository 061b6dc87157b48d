// Stand-in for the AppLovin MAX SDK: MaxAppOpenAd. Never ready: loadAd ends in onAdLoadFailed (no fill) on the main thread, and showAd shows nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, loadAd here does nothing at all; the real SDK still loads the ad.
     */
    public void loadAd() {
        final MaxAdListener l = this.listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onAdLoadFailed(adUnitId, MaxError.noFill());
                }
            });
        }
    }

    public boolean isReady() {
        return false;
    }

    public void showAd(String placement) {
    }
}
