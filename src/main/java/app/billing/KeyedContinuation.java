/*
 * Holds the saved state for one suspended queryPurchasesByType call, with key and result carried
 * across the suspension. On resume, invokeSuspend stores the value, sets label's top bit and
 * re-enters that method with null arguments.
 */
package app.billing;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of BillingManager.queryPurchasesByType.
public final class KeyedContinuation extends ContinuationImpl {
    public String key;
    public int label;
    public Object result;
    public final BillingManager this$0;

    public KeyedContinuation(BillingManager billingManager, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queryPurchasesByType(null, null, this);
    }
}
