/*
 * Fills the purchase history screen. It shows the progress bar, runs two billing steps off the
 * main thread one after the other, then hides the bar. After that it shows either the empty view
 * or a list built from a snapshot of BillingManager.purchases. The purchase query goes through
 * retryWithDelay, and the screen's scope is cancelled in onDestroy.
 */
package com.lanlera.billing

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickDispatcher
import app.billing.ProductLookup
import app.billing.BillingManager
import app.billing.MultiTypeAdapter
import com.lanlera.videocomprest.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Purchase history: looks up the products (for their labels and prices) and the user's purchases
 * (BillingManager.queryAllPurchases), then lists the valid purchases (MultiTypeAdapter kind 0).
 */
class BillingDetailsActivity : AppCompatActivity() {

    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_details)
        findViewById<View>(R.id.billing_details_close)!!.setOnClickListener(ClickDispatcher(this, 8))
        val progressBar = findViewById<ContentLoadingProgressBar>(R.id.billing_details_progress)!!
        val list = findViewById<RecyclerView>(R.id.billing_details_list)!!
        val emptyView = findViewById<View>(R.id.billing_details_empty)!!
        list.layoutManager = LinearLayoutManager(this)
        progressBar.show()
        scope.launch {
            // The two runOnIo calls run in order within this coroutine, so purchases are queried
            // only after the product lookup; the empty lambda given to ProductLookup does nothing.
            BillingManager.runOnIo(ProductLookup { })
            BillingManager.runOnIo { BillingManager.retryWithDelay { BillingManager.queryAllPurchases() } }
            progressBar.hide()
            // A copy, so a later purchases update on another thread does not change the rows
            // under the list.
            val purchases = synchronized(BillingManager.purchases) { ArrayList(BillingManager.purchases) }
            // An empty snapshot shows only the empty view, and no adapter is set.
            if (purchases.isEmpty()) {
                emptyView.visibility = View.VISIBLE
            } else {
                list.visibility = View.VISIBLE
                list.adapter = MultiTypeAdapter(purchases)
            }
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy, so neither billing step resumes into a destroyed
        // screen.
        scope.cancel()
        super.onDestroy()
    }
}
