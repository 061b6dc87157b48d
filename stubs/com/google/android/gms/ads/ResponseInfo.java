// Stand-in for the Google Mobile Ads SDK (AdMob): ResponseInfo (no mediation adapter).
package com.google.android.gms.ads;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        return null;
    }
}
