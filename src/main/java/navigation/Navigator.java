/*
 * Opens the purchase screen, either directly or behind a guide dialog. The caller's callback
 * reaches BillingActivity through a static field, so only the most recent caller hears the
 * outcome. The dialog reports the user's choice to the same callback before any navigation
 * happens.
 */
package navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.lanlera.billing.BillingActivity;
import com.lanlera.videocomprest.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Opens the premium screens. from tells the purchase screen where the user came from
 * (BillingActivity.FROM_FREE_TRIAL, FROM_MAIN); resultCallback hears how the visit went with
 * one word ("Click", "Close", "Success", "Cancel", "Fail"), for the caller's analytics.
 */
public final class Navigator {

    private Navigator() {
    }

    /**
     * Starts BillingActivity. resultCallback (may be null) replaces any earlier one and hears the
     * outcome of the purchase started there.
     */
    public static void openBilling(Activity activity, int from, Function1<? super String, Unit> resultCallback) {
        BillingActivity.resultCallback = resultCallback;
        activity.startActivity(new Intent(activity, BillingActivity.class).putExtra(BillingActivity.EXTRA_FROM, from));
    }

    /**
     * The billing guide: a dialog that invites the user to the purchase screen. Accepting tells the
     * callback "Click" and opens BillingActivity with the same callback; declining or dismissing
     * tells it "Close". resultCallback may be null.
     */
    public static void showGuideDialog(Activity activity, int from, Function1<? super String, Unit> resultCallback) {
        // A dialog can't be shown for an activity that is already finishing, so in that case
        // nothing is shown or reported.
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.billing_guide_title)
                .setMessage(R.string.billing_guide_message)
                .setPositiveButton(R.string.billing_guide_positive, (dialog, which) -> {
                    if (resultCallback != null) {
                        // Click is reported before the purchase screen opens, so the callback
                        // hears Click first and then that screen's own outcome.
                        resultCallback.invoke("Click");
                    }
                    openBilling(activity, from, resultCallback);
                })
                .setNegativeButton(R.string.billing_guide_negative, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> {
                    if (resultCallback != null) {
                        resultCallback.invoke("Close");
                    }
                })
                .show();
    }
}
