/*
 * Shows or hides the activity's banner container when an AdMob banner loads, and counts an ad
 * click when the ad opens. Load failures are ignored, so the container keeps its current
 * visibility.
 */
package app.compress;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdmobBannerListener extends AdListener {
    public final BaseAdActivity activity;
    public final ViewGroup container;

    public AdmobBannerListener(BaseAdActivity baseAdActivity, ViewGroup viewGroup) {
        this.activity = baseAdActivity;
        this.container = viewGroup;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public final void onAdLoaded() {
        BaseAdActivity baseAdActivity = this.activity;
        if (AppSettings.getInstance(baseAdActivity.appContext).shouldShowAds()) {
            if (!baseAdActivity.stopped) {
                // 0 is View.VISIBLE. A stopped activity keeps the container as it was.
                this.container.setVisibility(0);
            }
        } else {
            // 8 is View.GONE, so the banner takes no space when ads are switched off.
            this.container.setVisibility(8);
        }
        baseAdActivity.adView.getResponseInfo().getMediationAdapterClassName();
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        AppSettings.getInstance(this.activity.appContext).recordAdClick();
    }
}
