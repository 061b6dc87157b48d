package app.billing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

// Suspend state of BillingManager.retryWithDelay.
public final class PendingContinuation extends ContinuationImpl {
    public Function1 pending;
    public int label;
    public Object result;
    public final BillingManager this$0;

    public PendingContinuation(BillingManager billingManager, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume. retryWithDelay is re-entered with a null block, so the
        // pending block must be restored from this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.retryWithDelay(null, this);
    }
}
