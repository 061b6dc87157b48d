/*
 * Turns the callback-style billing connection into a resumed coroutine. Both listener callbacks go
 * through answer, which resumes the continuation at most once.
 */
package app.callback

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Connection listener for BillingManager.retryWithDelay: resumes continuation with true when the
 * billing setup succeeds and with false when it fails or the service disconnects. Only the first
 * answer resumes it; a later disconnect is ignored.
 */
class ResponseBuilder(private val continuation: CancellableContinuation<Boolean>) : BillingClientStateListener {
    /**
     * Set on the first answer. Resuming a continuation twice throws IllegalStateException, so this
     * flag keeps later callbacks out.
     */
    private var answered = false

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        answer(billingResult.responseCode == BillingClient.BillingResponseCode.OK)
    }

    override fun onBillingServiceDisconnected() {
        answer(false)
    }

    @Synchronized
    private fun answer(connected: Boolean) {
        if (!answered) {
            answered = true
            // A cancelled caller is not resumed, but the answer still counts as given.
            if (continuation.isActive) {
                continuation.resume(connected)
            }
        }
    }
}
