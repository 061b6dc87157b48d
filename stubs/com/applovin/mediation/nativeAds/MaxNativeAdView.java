// Stand-in for the AppLovin MAX SDK: MaxNativeAdView: the SDK-internal statics a merged dispatcher case calls; empty bodies.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void a(MaxNativeAdView view) {
    }

    public static void b(MaxNativeAd ad, View view) {
    }
}
