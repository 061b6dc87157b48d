/*
 * When the consent form closes, logs any form error. If a banner load was waiting and consent now
 * allows ad requests, it loads the adaptive banner into the activity's container with the pending
 * ad unit.
 */
package app.compress;

import android.util.Log;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final BaseAdActivity activity;

    public ConsentDismissListener(BaseAdActivity baseAdActivity) {
        this.activity = baseAdActivity;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        BaseAdActivity baseAdActivity = this.activity;
        if (formError != null) {
            Log.w("BaseActivity", formError.getErrorCode() + ": " + formError.getMessage());
        }
        if (baseAdActivity.adLoading && baseAdActivity.consentInfo.canRequestAds()) {
            baseAdActivity.loadAdaptiveBanner(baseAdActivity.adContainer, baseAdActivity.pendingAdUnit);
            // Cleared after loading so that a later dismissal does not load a second banner.
            baseAdActivity.adLoading = false;
        }
    }
}
