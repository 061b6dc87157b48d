package app.billing;

import java.util.List;

import app.continuation.BaseContinuation;
import app.coroutines.SuspendContext;

// Suspend state of BillingManager.queryAllPurchases.
public final class ListContinuation extends BaseContinuation {
    public BillingManager billingManager;
    public int label;
    public List productIdList;
    public Object result;
    public final BillingManager this$0;

    public ListContinuation(BillingManager manager, SuspendContext suspendContext) {
        super(suspendContext);
        this.this$0 = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume. queryAllPurchases then continues from label, so the saved
        // manager and productIdList fields must still be set here.
        this.label |= Integer.MIN_VALUE;
        return BillingManager.queryAllPurchases(this.this$0, this);
    }
}
