/*
 * Holds the saved state for one suspended queryAllPurchases call, with billingManager and
 * productIdList carrying values across the suspension. On resume, invokeSuspend stores the value,
 * sets label's sign bit and re-enters queryAllPurchases with this object as its only argument.
 */
package app.billing;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Suspend state of BillingManager.queryAllPurchases.
public final class ListContinuation extends ContinuationImpl {
    public BillingManager billingManager;
    public int label;
    public List productIdList;
    public Object result;
    public final BillingManager this$0;

    public ListContinuation(BillingManager manager, Continuation suspendContext) {
        super(suspendContext);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queryAllPurchases(this);
    }
}
