package app.billing

import app.util.BillingUtils
import e1.i_2

internal suspend fun checkPurchase(adapter: ProductAdapter, product: i_2) = adapter.host.let {
    // A false result from the purchase check shows a failure toast.
    if (!BillingManager.runOnIo(PurchaseCheckBlock(it, product, it))) {
        BillingUtils.showToast(BillingUtils.getString(R.string.text_purchase_failed))
    }
}
