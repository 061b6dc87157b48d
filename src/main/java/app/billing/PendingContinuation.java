package app.billing;

import app.continuation.BaseContinuation;
import app.records.ProductRecord;

// Suspend state of BillingManager.retryWithDelay.
public final class PendingContinuation extends BaseContinuation {
    public ProductRecord pending;
    public int label;
    public Object result;
    public final BillingManager this$0;

    public PendingContinuation(BillingManager billingManager, BaseContinuation baseContinuation) {
        super(baseContinuation);
        this.this$0 = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume. retryWithDelay is re-entered with a null record, so the
        // pending record must be restored from this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retryWithDelay(null, this);
    }
}
