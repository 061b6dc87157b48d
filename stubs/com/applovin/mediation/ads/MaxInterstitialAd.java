// Stand-in for the AppLovin MAX SDK: MaxInterstitialAd (only used as a field type).
package com.applovin.mediation.ads;

public class MaxInterstitialAd {
}
