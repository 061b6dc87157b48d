/*
 * Receives the result of an interstitial ad load and writes it into its InterstitialAdManager,
 * clearing the loading flag in both outcomes. A loaded ad is stored and given an
 * InterstitialContentCallback of type 1 that wraps this callback, so later show events reach the
 * same manager. A failure stores null instead.
 */
package ads.loader;

import actions.InterstitialCallbacks;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdManager owner;

    public InterstitialLoadCallback(InterstitialAdManager interstitialAdManager) {
        this.owner = interstitialAdManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Objects.toString(loadAdError);
        InterstitialAdManager interstitialAdManager = this.owner;
        InterstitialCallbacks action = interstitialAdManager.callbacks;
        if (action != null) {
            action.getClass();
        }
        interstitialAdManager.loading = false;
        interstitialAdManager.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(Object object) {
        InterstitialAd ad = (InterstitialAd) object;
        super.onAdLoaded(ad);
        InterstitialAdManager interstitialAdManager = this.owner;
        interstitialAdManager.interstitialAd = ad;
        System.currentTimeMillis();
        ad.getResponseInfo().getMediationAdapterClassName();
        interstitialAdManager.loading = false;
        // Type 1 makes dismissal and click events go through this callback's owner, its callbacks
        // and its context.
        interstitialAdManager.interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this, 1));
    }
}
