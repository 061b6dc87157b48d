// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.sdk.utils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

public class l {
    public static void z(boolean flag, MaxAdListener listener, MaxAd ad, MaxError error) {
    }

    public static void Q(boolean flag, MaxNativeAdListener listener, MaxNativeAdView view, MaxAd ad) {
    }

    public static void P(boolean flag, MaxAdListener listener, MaxAd ad, MaxReward reward) {
    }

    public static void i(boolean flag, MaxAdExpirationListener listener, MaxAd oldAd, MaxAd newAd) {
    }

    public static void t(boolean flag, MaxAdListener listener, String adUnitId, MaxError error) {
    }

    public static void O(boolean flag, MaxNativeAdListener listener, String adUnitId, MaxError error) {
    }

    public static void k(boolean flag, MaxAdRequestListener listener, String adUnitId) {
    }

    public static void o(boolean flag, MaxAdRevenueListener listener, MaxAd ad) {
    }
}
