/*
 * Receives the result of an app-open ad load for its AppOpenManager. A loaded ad is stored on the
 * manager together with the time it arrived, while a failure only turns the error into text and
 * changes no state.
 */
package ads.loader;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanlera.videocomprest.ads.AppOpenManager;

import java.util.Date;

public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenManager owner;

    public AppOpenLoadCallback(AppOpenManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        this.owner.getClass();
        loadAdError.toString();
    }

    @Override
    public final void onAdLoaded(Object object) {
        AppOpenAd ad = (AppOpenAd) object;
        AppOpenManager manager = this.owner;
        manager.appOpenAd = ad;
        // loadTime holds the epoch milliseconds at which the ad was stored.
        manager.loadTime = new Date().getTime();
    }
}
