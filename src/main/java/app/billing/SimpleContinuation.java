/*
 * Holds the saved state for one suspended queryProductDetails call, with key and result carried
 * across the suspension. On resume, invokeSuspend records the value, sets label's top bit and
 * re-enters queryProductDetails with a null first argument.
 */
package app.billing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of BillingManager.queryProductDetails.
public final class SimpleContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public Object result;
    public final BillingManager this$0;

    public SimpleContinuation(BillingManager billingManager, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queryProductDetails(null, this);
    }
}
