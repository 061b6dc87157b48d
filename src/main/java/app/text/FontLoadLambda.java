package app.text;

import android.os.Handler;

import app.adapters.ClickDispatcher;
import app.billing.BillingManager;
import app.billing.ProductUtils;

import androidx.activity.ComponentActivity;

import com.android.billingclient.api.ProductDetails;
import com.lanlera.billing.BillingFreeTrialButton;

import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * A single function type whose behaviour is chosen by mode. owner and extra are cast per mode, so
 * they must fit the mode given at construction.
 */
public final class FontLoadLambda extends Lambda implements Function1 {
    public final int mode;
    public final Object owner;
    public final Object extra;

    public FontLoadLambda(int mode, Object owner, Object extra) {
        super(1);
        this.mode = mode;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 3:
                return invoke_billing((Set) obj);
            // Drops pending posts of the task from the handler without running it.
            case 4:
                ((Handler) this.owner).removeCallbacks((Runnable) this.extra);
                return Unit.INSTANCE;
            // Modes 0-2 and 5 were copies of library internals (compose ui-text typeface loading
            // and caching, a store release, androidx futures completion from a job) that cannot
            // be built against those libraries; nothing constructs them.
            default:
                throw new IllegalArgumentException("FontLoadLambda mode " + this.mode);
        }
    }

    /**
     * Shows the free-trial button for the first product, in the set's iteration order, that has
     * more than one pricing phase.
     */
    private Object invoke_billing(Set set) {
        Intrinsics.checkNotNullParameter(set, "$this$queryProductDetails");
        final BillingFreeTrialButton billingFreeTrialButton = (BillingFreeTrialButton) this.owner;
        ProductDetails productDetails = null;
        // Cleared first, so the flag resets even when no product qualifies.
        billingFreeTrialButton.isQuerying = false;
        Iterator it2 = set.iterator();
        while (true) {
            if (!it2.hasNext()) {
                break;
            }
            ProductDetails productDetails2 = (ProductDetails) it2.next();
            if (ProductUtils.hasMultiplePhases(productDetails2)) {
                productDetails = productDetails2;
                break;
            }
        }
        String freeTrialText = productDetails == null ? null : ProductUtils.getFreeTrialText(productDetails);
        // The button is left untouched when there is no trial text or BillingManager reports
        // enabled. 0 is View.VISIBLE.
        if (freeTrialText != null && !BillingManager.INSTANCE.isEnabled()) {
            billingFreeTrialButton.setText(freeTrialText);
            billingFreeTrialButton.setVisibility(0);
            billingFreeTrialButton.setOnClickListener(new ClickDispatcher((ComponentActivity) this.extra, 9));
        }
        return Unit.INSTANCE;
    }
}
