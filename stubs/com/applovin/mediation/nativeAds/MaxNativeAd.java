// Stand-in for the AppLovin MAX SDK: MaxNativeAd (only used as a type).
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
