/*
 * Builds the Play purchase parameters on the calling dispatcher, switches to the main thread to
 * launch the flow, and reports whether Play accepted the launch. The only shared state it writes
 * is BillingManager.billingActivity. That write happens just before the launch and is skipped when
 * nothing is launched.
 */
package app.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import app.util.BillingUtils
import com.lanlera.billing.BillingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The purchase button's work, run through BillingManager.runOnIo: connects
 * (BillingManager.retryWithDelay), makes host the receiver of the coming purchase update
 * (BillingManager.billingActivity) and launches the Play purchase flow for product from activity on
 * the main thread. A subscription is bought through its free-trial offer when it has one
 * (ProductUtils.hasMultiplePhases), else through its base plan. Answers true when the flow was
 * launched; the outcome arrives later through BillingManager.onPurchasesUpdated.
 */
internal class PurchaseCheckBlock(
    private val host: BillingActivity,
    private val product: ProductDetails,
    private val activity: Activity
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean = BillingManager.retryWithDelay {
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product)
        if (BillingClient.ProductType.SUBS == product.productType) {
            // A subscription without any usable offer cannot be bought: the block answers false
            // and no flow starts.
            val offerToken = offerToken(product) ?: return@retryWithDelay false
            productParams.setOfferToken(offerToken)
        }
        val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        withContext(Dispatchers.Main) {
            // A screen that is already finishing cannot host the flow, so the answer is false and
            // billingActivity is left unchanged.
            if (activity.isFinishing) {
                false
            } else {
                // host must be set before launchBillingFlow, because the purchase update that
                // follows is delivered to whatever this field holds.
                BillingManager.billingActivity = host
                val result = BillingManager.billingClient.launchBillingFlow(activity, flowParams)
                BillingUtils.log("Billing", "launchBillingFlow(${product.productId}): $result")
                // Only OK counts as launched; every other response code, for example the user not
                // being signed in, gives false.
                result.responseCode == BillingClient.BillingResponseCode.OK
            }
        }
    }

    /** The trial offer's token when there is one (offer id and several phases), else the base plan's. */
    private fun offerToken(product: ProductDetails): String? {
        val offers = product.subscriptionOfferDetails ?: return null
        val trial = if (ProductUtils.hasMultiplePhases(product)) {
            // A trial offer here is one with an offer id and more than one pricing phase, for
            // example a free week followed by a monthly price.
            offers.firstOrNull { it.offerId != null && it.pricingPhases.pricingPhaseList.size > 1 }
        } else {
            null
        }
        // Fallback order is the trial offer, then the first offer without an offer id, then the
        // first offer at all; an empty offer list gives null, so the caller answers false.
        return (trial ?: offers.firstOrNull { it.offerId == null } ?: offers.firstOrNull())?.offerToken
    }
}
