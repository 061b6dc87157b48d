/*
 * A suspend lambda object that looks up both product types inside one retried connection. It then
 * delivers a snapshot of the shared product set on the main thread and reports whether the lookup
 * succeeded.
 */
package app.billing

import app.util.BillingUtils
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The product lookup behind the purchase screen and the free-trial button, run through
 * BillingManager.runOnIo: connects (BillingManager.retryWithDelay), looks up the in-app and the
 * subscription products (a type with no configured ids is skipped), then hands onProducts a copy of
 * BillingManager.productDetailsSet on the main thread. When the connection fails the set is what
 * was cached before, so it can be empty. Answers whether the lookup ran.
 */
internal class ProductLookup(private val onProducts: (Set<ProductDetails>) -> Any?) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        // queried is what retryWithDelay answers; the products are still delivered when it is
        // false, taken from whatever the set already held.
        val queried = BillingManager.retryWithDelay {
            for (type in arrayOf("inapp", "subs")) {
                try {
                    BillingManager.queryProductDetails(type)
                } catch (e: IllegalArgumentException) {
                    // No ids configured for this type (or mixed types): nothing to look up.
                    BillingUtils.log("Billing", "Skipped the $type lookup: ${e.message}")
                }
            }
            // The block counts as a success once both types were tried, even if one of them was
            // skipped.
            true
        }
        // The copy is made under the set's own lock, so onProducts gets a stable snapshot while
        // billing callbacks may still change the original; LinkedHashSet keeps the iteration order
        // of the set.
        val products: Set<ProductDetails> = synchronized(BillingManager.productDetailsSet) {
            LinkedHashSet(BillingManager.productDetailsSet)
        }
        // onProducts runs on the main thread, and invoke waits for it to finish before returning
        // queried.
        withContext(Dispatchers.Main) {
            onProducts(products)
        }
        return queried
    }
}
