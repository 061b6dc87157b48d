/*
 * Loads product details through BillingManager.runOnIo with a ProductLookup callback and fills the
 * billing screen from the result. A progress bar stays up until the callback runs. The callback
 * then logs each product's kind. If nothing came back, it shows a failure message. Otherwise it
 * reveals the purchase panel and binds a ProductAdapter over the products in ListOrderComparator
 * order.
 */
package app.billing

import android.view.View
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.AppContext
import androidx.core.content.ContextCompat
import comparators.ListOrderComparator
import app.util.BillingUtils
import com.lanlera.billing.BillingActivity
import com.android.billingclient.api.ProductDetails
import com.lanlera.videocomprest.R
import java.util.Arrays

/**
 * The progress bar is shown before the lookup starts and is hidden only inside the callback, so it
 * covers the whole wait.
 */
internal suspend fun loadProducts(progressBar: ContentLoadingProgressBar, productList: RecyclerView, emptyView: TextView, activity: BillingActivity) {
    progressBar.show()
    // The lambda receives the set of looked-up products, and everything below runs once that set
    // arrives.
    BillingManager.runOnIo(ProductLookup { productDetailsSet ->
        progressBar.hide()
        // This loop only logs. Each product is logged under the first branch it matches, and a
        // product matching none of them is not logged.
        productDetailsSet.forEach { pd ->
            when {
                // ✅ 一次性商品
                pd.productType == "inapp" -> {
                    BillingUtils.log("Billing", "一次性购买商品：$pd")
                }

                // ✅ 按年订阅
                ProductUtils.getFirstPricingPhase(pd)?.billingPeriod?.contains("p1y") == true -> {
                    BillingUtils.log("Billing", "按年订阅商品：$pd")
                }

                // ✅ 按月订阅
                ProductUtils.getFirstPricingPhase(pd)?.billingPeriod?.contains("p1m") == true -> {
                    BillingUtils.log("Billing", "按月订阅商品：$pd")
                }
            }
        }

        // An empty result hides the list and shows the retrieve-failed text in emptyView instead.
        if (productDetailsSet.isEmpty()) {
            productList.visibility = View.GONE
            emptyView.text = activity.getString(R.string.text_product_retrieve_failed)
            emptyView.visibility = View.VISIBLE
        } else {
            // bt_purchase must exist in the activity's layout or the !! throws. Its parent is the
            // purchase panel, which becomes visible with the purchase button background.
            val productPanel = activity.findViewById<TextView>(R.id.bt_purchase)!!
            emptyView.visibility = View.GONE
            (productPanel.parent as View).visibility = View.VISIBLE
            (productPanel.parent as View).background = ContextCompat.getDrawable(AppContext.get(), R.drawable.gp_purchase_button_bg)!!
            productList.visibility = View.VISIBLE
            // Rows are laid out in a vertical list, with TopSpacingDecoration adding the spacing.
            productList.layoutManager = LinearLayoutManager(activity).apply {
                this.orientation = LinearLayoutManager.VERTICAL
            }
            productList.addItemDecoration(TopSpacingDecoration())
            // The set is copied to an array so Arrays.sort can order it with ListOrderComparator(4)
            // without touching the set. Zero or one item skips sorting.
            val list: List<ProductDetails> = if (productDetailsSet.size <= 1) {
                productDetailsSet.toList()
            } else {
                productDetailsSet.toTypedArray().apply {
                    if (size > 1) {
                        Arrays.sort(this, ListOrderComparator(4))
                    }
                }.toList()
            }
            // The adapter receives the purchase button as its titleView and adds a refund row
            // after the sorted products.
            productList.adapter = ProductAdapter(activity, productPanel, list)
        }
    })
}
