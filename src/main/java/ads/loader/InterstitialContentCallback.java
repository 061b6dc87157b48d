/*
 * Reacts to full-screen ad events for two kinds of owner, chosen by callbackType: 0 for an
 * AppOpenManager, and 1 for an InterstitialLoadCallback, which is the value the load callback
 * passes. For app-open ads it keeps the static AppOpenManager.isShowingAd flag in step with
 * showing and dismissal, and drops the used ad. For interstitials it tells the
 * InterstitialAdActivity held by the manager's callbacks that the ad ended, and records clicks in
 * AppSettings.
 */
package ads.loader;

import actions.InterstitialCallbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.lanlera.videocomprest.ads.AppOpenManager;

import app.compress.AppSettings;
import app.compress.InterstitialAdActivity;

public final class InterstitialContentCallback extends FullScreenContentCallback {
    // 0: target is an AppOpenManager, 1: target is an InterstitialLoadCallback
    public final int callbackType;
    /**
     * Each handler casts this according to callbackType, so target and type must be passed as a
     * matching pair.
     */
    public final Object target;

    public InterstitialContentCallback(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (callbackType) {
            case 0: {
                AppOpenManager self = (AppOpenManager) this.target;
                // Clearing the stored ad means a dismissed app-open ad cannot be shown a second
                // time.
                self.appOpenAd = null;
                AppOpenManager.isShowingAd = false;
                // The next ON_START finds no ad and requests a fresh one.
                self.getClass();
                return;
            }
            default: {
                super.onAdDismissedFullScreenContent();
                // The manager's callbacks field is read at dismissal time, not when the ad loaded,
                // so a later registration is still notified.
                InterstitialLoadCallback cb = (InterstitialLoadCallback) this.target;
                InterstitialCallbacks action = cb.owner.callbacks;
                // With no callbacks registered the dismissal goes unreported; otherwise the
                // action's target must be an InterstitialAdActivity.
                if (action != null) {
                    ((InterstitialAdActivity) action.target).onInterstitialFinished();
                }
                return;
            }
        }
    }

    @Override
    public void onAdClicked() {
        switch (callbackType) {
            default: {
                super.onAdClicked();
                return;
            }
            case 1: {
                super.onAdClicked();
                InterstitialLoadCallback cb = (InterstitialLoadCallback) this.target;
                InterstitialCallbacks action = cb.owner.callbacks;
                if (action != null) {
                    action.getClass();
                }
                // Each click on an interstitial is recorded in the AppSettings for the manager's
                // context.
                AppSettings.getInstance(cb.owner.context).recordAdClick();
                return;
            }
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError aerr) {
        switch (callbackType) {
            default: {
                super.onAdFailedToShowFullScreenContent(aerr);
                return;
            }
            case 0: {
                // A failed app-open show leaves isShowingAd and the stored ad unchanged.
                aerr.toString();
                ((AppOpenManager) this.target).getClass();
                return;
            }
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        switch (callbackType) {
            default: {
                super.onAdShowedFullScreenContent();
                return;
            }
            case 0: {
                // Stays true while an app-open ad is on screen; onAdDismissedFullScreenContent
                // resets it.
                AppOpenManager.isShowingAd = true;
                return;
            }
        }
    }
}
