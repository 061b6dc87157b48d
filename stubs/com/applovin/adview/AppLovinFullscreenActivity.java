// Stand-in for the AppLovin MAX SDK: AppLovinFullscreenActivity: the SDK-internal static a merged dispatcher case calls; empty body.
package com.applovin.adview;

public class AppLovinFullscreenActivity {
    public static void a(AppLovinFullscreenActivity activity) {
    }
}
