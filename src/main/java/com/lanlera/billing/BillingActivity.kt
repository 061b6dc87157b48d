/*
 * Runs the purchase screen. onCreate wires the close and history buttons and starts the product
 * lookup in the screen's scope, which fills the list or shows the empty view. BillingManager later
 * calls onPurchasesUpdated, which shows a toast for the outcome and passes one of three strings to
 * the static resultCallback. That callback is never cleared here, so it stays set after the screen
 * is destroyed.
 */
package com.lanlera.billing

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.billing.CacheReleaseObserver
import app.billing.loadProducts
import app.util.BillingUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.applovin.adview.SwitchRunnable
import com.lanlera.videocomprest.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The purchase screen: lists the products (loadProducts), lets the user pick one and buy it with
 * the button under the list (ProductAdapter, ClickDispatcher 7, checkPurchase). Opened through
 * navigation.Navigator.openBilling; the outcome of a purchase goes to resultCallback.
 */
class BillingActivity : AppCompatActivity() {

    /** Coroutines of this screen (product lookup, purchase clicks); cancelled in onDestroy. */
    val scope: CoroutineScope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)
        // Drops BillingManager's reference to this screen when it is destroyed.
        lifecycle.addObserver(CacheReleaseObserver())
        // The extra is only logged, and only in debug builds; a missing extra reads as FROM_MAIN.
        BillingUtils.log("Billing", "BillingActivity opened from " + intent.getIntExtra(EXTRA_FROM, FROM_MAIN))
        // With !!, a layout that lacks one of these ids fails at once with a NullPointerException
        // instead of later.
        findViewById<View>(R.id.billing_close)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.billing_history)!!.setOnClickListener {
            startActivity(Intent(this, BillingDetailsActivity::class.java))
        }
        val progressBar = findViewById<ContentLoadingProgressBar>(R.id.billing_progress)!!
        val productList = findViewById<RecyclerView>(R.id.billing_product_list)!!
        val emptyView = findViewById<TextView>(R.id.billing_empty)!!
        // The coroutine starts on the main thread, so loadProducts may touch the views it is
        // given; cancelling scope in onDestroy stops it.
        scope.launch {
            loadProducts(progressBar, productList, emptyView, this@BillingActivity)
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, so no coroutine of this screen resumes against an
        // activity that is being torn down.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * Called by BillingManager (main thread) after a purchase flow started here ends. purchases is
     * the user's list of valid purchases. Success closes the screen shortly after.
     */
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>) {
        // The branches are tried in order: OK with at least one purchase is success; OK with an
        // empty list falls to the else branch and reports Fail; USER_CANCELED reports Cancel; any
        // other code, e.g. ITEM_ALREADY_OWNED or ERROR, reports Fail.
        when {
            result.responseCode == BillingClient.BillingResponseCode.OK && purchases.isNotEmpty() -> {
                BillingUtils.showToast(getString(R.string.text_purchase_success))
                report("Success")
                // SwitchRunnable(this, 24) is posted on the window's decor view to run 1000 ms
                // later, after the success toast has appeared.
                window.decorView.postDelayed(SwitchRunnable(this, 24), 1000L)
            }
            result.responseCode == BillingClient.BillingResponseCode.USER_CANCELED -> {
                BillingUtils.showToast(getString(R.string.text_purchase_canceled))
                report("Cancel")
            }
            else -> {
                BillingUtils.showToast(getString(R.string.text_purchase_failed))
                report("Fail")
            }
        }
    }

    private fun report(outcome: String) {
        // When no callback is set, the outcome is dropped.
        resultCallback?.invoke(outcome)
    }

    companion object {
        /** Intent extra: where the user came from, FROM_FREE_TRIAL or FROM_MAIN. */
        const val EXTRA_FROM = "from"
        /** The free-trial button. */
        const val FROM_FREE_TRIAL = 0
        /** The toolbar's buy icon or the billing guide. */
        const val FROM_MAIN = 1

        /** Hears the outcome of a purchase ("Success", "Cancel", "Fail"); set by Navigator.openBilling. */
        @JvmField
        var resultCallback: ((String) -> Unit)? = null
    }
}
