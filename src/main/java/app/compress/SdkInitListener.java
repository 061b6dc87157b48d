/*
 * After the AppLovin SDK finishes initializing, creates the MAX app-open manager if ads should be
 * shown. It then posts an AnalyticsEvent with code 3 on the default EventBus either way.
 */
package app.compress;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.lanlera.videocomprest.ads.MaxAppOpenManager;

import app.task.AnalyticsEvent;

public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    public final BaseAdActivity activity;

    public SdkInitListener(BaseAdActivity baseAdActivity) {
        this.activity = baseAdActivity;
    }

    @Override
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        BaseAdActivity baseAdActivity = this.activity;
        if (AppSettings.getInstance(baseAdActivity.appContext).shouldShowAds()) {
            new MaxAppOpenManager(baseAdActivity.appContext);
        }
        // Posted in both branches, so subscribers hear that initialization finished even when ads
        // are off.
        org.greenrobot.eventbus.EventBus.getDefault().post(new AnalyticsEvent(3));
    }
}
