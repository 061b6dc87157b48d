/*
 * Listens to an AppLovin MAX banner for a BaseAdActivity and counts each click in the app
 * settings. When a banner loads, the listener shows the activity's ad container if ads should be
 * shown and the activity is not destroyed. If ads should not be shown, it hides the container. All
 * other events are ignored.
 */
package app.compress;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public final class BannerAdListener implements MaxAdViewAdListener {
    public final BaseAdActivity activity;

    public BannerAdListener(BaseAdActivity baseAdActivity) {
        this.activity = baseAdActivity;
    }

    @Override
    public final void onAdClicked(MaxAd maxAd) {
        AppSettings.getInstance(this.activity.appContext).recordAdClick();
    }

    @Override
    public final void onAdCollapsed(MaxAd maxAd) {
    }

    @Override
    public final void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }

    @Override
    public final void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public final void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public final void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public final void onAdLoadFailed(String str, MaxError maxError) {
        maxError.getMessage();
    }

    @Override
    public final void onAdLoaded(MaxAd maxAd) {
        maxAd.getNetworkName();
        BaseAdActivity baseAdActivity = this.activity;
        if (AppSettings.getInstance(baseAdActivity.appContext).shouldShowAds()) {
            if (!baseAdActivity.isDestroyed()) {
                // 0 is View.VISIBLE. A destroyed activity's container is left as it was.
                baseAdActivity.adContainer.setVisibility(0);
            }
        } else {
            // 8 is View.GONE, so a loaded ad takes no space when ads are switched off.
            baseAdActivity.adContainer.setVisibility(8);
        }
    }
}
