// Stand-in for the AppLovin MAX SDK: MaxNativeAdListener (only used as a type).
package com.applovin.mediation.nativeAds;

public abstract class MaxNativeAdListener {
}
