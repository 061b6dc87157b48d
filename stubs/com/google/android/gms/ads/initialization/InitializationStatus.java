// Stand-in for the Google Mobile Ads SDK (AdMob): InitializationStatus (every adapter reported ready).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    @Override
    public String toString() {
        return "InitializationStatus{ready}";
    }
}
