// Stand-in for the Google Mobile Ads SDK (AdMob): InterstitialAdLoadCallback.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Raw supertype, so subclasses may override onAdLoaded(Object) as the app's callbacks do. */
@SuppressWarnings("rawtypes")
public abstract class InterstitialAdLoadCallback extends AdLoadCallback {
}
