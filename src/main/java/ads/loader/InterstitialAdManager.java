/*
 * Holds one process-wide interstitial ad manager. getInstance builds it once, binding it to the
 * first Context passed and to that context's AppSettings instance, and returns the same object on
 * every later call. Load callbacks then write the loaded ad and the loading flag back into its
 * fields.
 */
package ads.loader;

import actions.InterstitialCallbacks;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.compress.AppSettings;

public final class InterstitialAdManager {
    public static InterstitialAdManager instance;
    public Context context;

    public AppSettings adsHelper;

    public InterstitialCallbacks callbacks;
    public InterstitialAd interstitialAd;
    public MaxInterstitialAd maxInterstitialAd;

    public boolean loading;

    /**
     * Synchronized so that concurrent first calls create only one instance; the ctx argument of
     * any later call is ignored.
     */
    public static synchronized InterstitialAdManager getInstance(Context ctx) {
        if (instance == null) {
            InterstitialAdManager manager = new InterstitialAdManager();
            manager.loading = false;
            manager.adsHelper = AppSettings.getInstance(ctx);
            manager.context = ctx;
            instance = manager;
        }
        return instance;
    }
}
