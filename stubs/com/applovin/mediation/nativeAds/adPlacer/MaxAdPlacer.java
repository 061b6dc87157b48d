// Stand-in for the AppLovin MAX SDK: MaxAdPlacer: the SDK-internal static a merged dispatcher case calls; empty body.
package com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer {
    public static void c(MaxAdPlacer placer) {
    }
}
