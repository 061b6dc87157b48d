package app.billing

import app.util.BillingUtils
import com.android.billingclient.api.ProductDetails
import com.lanlera.videocomprest.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

internal suspend fun checkPurchase(adapter: ProductAdapter, product: ProductDetails) = adapter.host.let {
    // A false result from the purchase check shows a failure toast.
    if (!BillingManager.runOnIo(PurchaseCheckBlock(it, product, it))) {
        BillingUtils.showToast(BillingUtils.getString(R.string.text_purchase_failed))
    }
}

/**
 * The purchase button's click as a coroutine body: ClickDispatcher (Java) launches it in
 * ProductAdapter.scope. completion is the continuation a suspend lambda is made with; a fresh
 * launch passes null and it is not used.
 */
internal class CheckPurchaseCoroutine(
    private val adapter: ProductAdapter,
    private val product: ProductDetails,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        checkPurchase(adapter, product)
    }
}
