/*
 * Shows purchasable products in a RecyclerView, keeps one selected product and restyles the rows
 * to match. loadProducts builds it and passes the purchase button TextView as titleView.
 * Construction builds the highlight drawable, fills items, wires the button's parent to
 * ClickDispatcher 7 and posts SwitchRunnable 25. A click on a product row goes through onClick to
 * selectProduct, which stores the choice, rebinds every row through notifyDataSetChanged and
 * rewrites the button text. onBindViewHolder reads the stored product to set each row's highlight,
 * elevation and typeface, and builds its description as spannable text.
 */
package app.billing

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickDispatcher
import core.AppContext
import androidx.core.content.ContextCompat
import app.span.SpanRange
import app.util.BillingUtils
import com.applovin.adview.SwitchRunnable
import com.lanlera.billing.BillingActivity
import com.android.billingclient.api.ProductDetails
import com.lanlera.videocomprest.R
import kotlinx.coroutines.CoroutineScope
import kotlin.math.min

/**
 * host supplies the coroutine scope. titleView is the purchase button: its text follows the
 * selection, and its parent is the purchase click target.
 */
internal class ProductAdapter(
    val host: BillingActivity,
    private val titleView: TextView,
    list: List<ProductDetails>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), View.OnClickListener {

    /**
     * Highlight for the selected row, built once in init: a multicolor gradient border showing
     * around an inset light fill.
     */
    private val selectedBackground: LayerDrawable

    @JvmField var productDetails: ProductDetails? = null

    /**
     * One entry per product in the given order, then a single refund entry with no product. Each
     * entry's type is a layout id that also serves as the RecyclerView view type.
     */
    @JvmField val items = ArrayList<ProductDataItem>()

    /**
     * The purchase button's coroutines run here (ClickDispatcher 7); cancelled with the host.
     */
    @JvmField val scope: CoroutineScope = host.scope

    init {
        // The pair's first gradient, red to yellow to green from bottom-left to top-right, becomes
        // the outer layer. The second becomes the inner fill. Both have 8dp rounded corners.
        selectedBackground = (GradientDrawable().apply {
            colors = intArrayOf(Color.RED, Color.YELLOW, Color.GREEN)
            cornerRadius = BillingUtils.dpToPx(8F).toFloat()
            gradientType = GradientDrawable.LINEAR_GRADIENT
            orientation = GradientDrawable.Orientation.BL_TR
        } to GradientDrawable().apply {
            cornerRadius = BillingUtils.dpToPx(8F).toFloat()
            colors = (ContextCompat.getColor(AppContext.get(), R.color.primaryColor).let {
                // lighten the base color toward white by the configured ratio
                val ratio = AppContext.get().resources.getInteger(R.integer.color_dim) / 100F
                // With ratio r, each channel becomes c*(1-r)+255*r. For example, if color_dim were
                // 20, r is 0.2 and a red channel of 100 becomes 100*0.8+51 = 131, while min caps
                // each channel at 255.
                val keep = 1 - ratio
                val white = 255 * ratio
                // The fill runs base, lightened, base, so the middle of the gradient is the
                // lightest part.
                intArrayOf(
                    it,
                    Color.argb(
                        Color.alpha(it),
                        min(255, (Color.red(it) * keep + white).toInt()),
                        min(255, (Color.green(it) * keep + white).toInt()),
                        min(255, (Color.blue(it) * keep + white).toInt()),
                    ),
                    it,
                )
            })
        }).let {
            // Layer 1, the fill, is inset 3dp on every side, so layer 0's gradient shows only as a
            // 3dp border around it.
            LayerDrawable(arrayOf(it.first, it.second)).apply {
                BillingUtils.dpToPx(3).let { margin ->
                    setLayerInset(1, margin, margin, margin, margin)
                }
            }
        }

        list.forEach { productDetails ->
            items += ProductDataItem(R.layout.gp_purchase_list_items, productDetails)
        }
        // The refund row is always last and has no product, so onBindViewHolder leaves it exactly
        // as inflated.
        items += ProductDataItem(R.layout.gp_purchase_list_items_refund, null)

        // The title view's parent is the panel that loadProducts reveals. Its click goes to
        // ClickDispatcher with 7, which per the scope note launches the purchase coroutine in
        // scope.
        titleView.parent.let { historyViewParent ->
            (historyViewParent as View).setOnClickListener(ClickDispatcher(this, 7))
        }

        // post defers SwitchRunnable(this, 25) to the main thread's queue, so it runs after
        // construction has finished rather than inside init.
        titleView.post(SwitchRunnable(this, 25))
    }

    /**
     * notifyDataSetChanged rebinds every row, so the previous row loses the highlight and the new
     * one gains it. A null product clears the selection but leaves the button text unchanged.
     */
    fun selectProduct(product: ProductDetails?) {
        productDetails = product
        notifyDataSetChanged()
        // 设置折扣 TextView
        if (product != null) {
            // Products for which hasMultiplePhases is true get the free-trial discount text on the
            // button, and all others get the renewal text.
            val hasMultiplePhases = ProductUtils.hasMultiplePhases(product)
            titleView.text = if (hasMultiplePhases) {
                BillingUtils.getString(R.string.text_sku_discount_free_trial)
            } else {
                BillingUtils.getString(R.string.text_subscription_renewal)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Any view type other than the product layout id gets the refund layout. Only holders created
     * with 0 have their text filled in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if (viewType == R.layout.gp_purchase_list_items) {
        LayoutViewHolder(R.layout.gp_purchase_list_items, parent, 0)
    } else {
        LayoutViewHolder(R.layout.gp_purchase_list_items_refund, parent, 1)
    }

    override fun getItemViewType(position: Int): Int {
        // Returns the item's layout id, which onCreateViewHolder compares against
        // gp_purchase_list_items.
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Items without a product, meaning the trailing refund row, skip all binding below.
        items[position].let { itemData ->
            itemData.product?.let { productDetails ->
                holder.itemView.let { itemView ->
                    itemView.isSelected = productDetails == this@ProductAdapter.productDetails
                    itemView.background = if (itemView.isSelected) selectedBackground else null
                    itemView.elevation = BillingUtils.dpToPx(if (itemView.isSelected) 8F else 0F).toFloat()
                    // The tag carries the product to onClick, which reads it back to select that
                    // row.
                    itemView.tag = productDetails
                    itemView.setOnClickListener(this)
                }

                (holder as? LayoutViewHolder)?.apply {
                    when (viewType) {
                        0 -> {
                            (holder.itemView.findViewById<View>(R.id.sku_desc) as TextView).apply {
                                typeface = if (holder.itemView.isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                                // The base line is the subscription label and formatted price
                                // joined by " - ", and each branch below builds on it.
                                val str = ProductUtils.getSubscriptionLabel(productDetails) + " - " + ProductUtils.getFormattedPrice(productDetails)
                                when {
                                    // For one-time products, a string resource is filled with the
                                    // price (empty if there is none) and appended on a new line
                                    // under str. spanStyler then styles only that appended line.
                                    productDetails.productType.equals("inapp") -> {
                                        ProductUtils.getFormattedPrice(productDetails).let { price ->
                                            BillingUtils.getString(
                                                when {
                                                    productDetails.productType.equals("inapp") -> R.string.text_sku_life
                                                    productDetails.productType.equals("subs") -> when {
                                                        ProductUtils.getFirstPricingPhase(productDetails)?.billingPeriod.equals("P1M") -> R.string.text_sku_month
                                                        ProductUtils.getFirstPricingPhase(productDetails)?.billingPeriod.equals("P3M") -> R.string.text_sku_quarter
                                                        ProductUtils.getFirstPricingPhase(productDetails)?.billingPeriod.equals("P6M") -> R.string.text_sku_half_year
                                                        ProductUtils.getFirstPricingPhase(productDetails)?.billingPeriod.equals("P1Y") -> R.string.text_sku_year
                                                        else -> R.string.text_sku_month
                                                    }
                                                    else -> R.string.text_sku_month
                                                }, price.orEmpty()
                                            ).let { text ->
                                                SpannableStringBuilder(str).also { builder ->
                                                    builder.append("\n").append(text)
                                                    // indexOf returns the first match, so if text also
                                                    // occurs inside str the style lands on that earlier
                                                    // copy. A result of -1 skips styling.
                                                    val start = builder.indexOf(text)
                                                    if (start >= 0) {
                                                        TrialEventLogger.spanStyler.invoke(SpanRange(builder, start, start + text.length))
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Products with several pricing phases lead with their
                                    // free-trial text in cyan, followed by str on the next line
                                    // styled by spanStyleHelper. If no trial text is returned,
                                    // plain str is shown.
                                    ProductUtils.hasMultiplePhases(productDetails) -> {
                                        ProductUtils.getFreeTrialText(productDetails)?.let { freeTrialText ->
                                            SpannableStringBuilder(freeTrialText).also { builder ->
                                                val part = freeTrialText.toString()
                                                // part is the whole trial text, so partStart is 0
                                                // and the cyan span covers all of it.
                                                // SPAN_INCLUSIVE_EXCLUSIVE keeps the span from
                                                // extending over text appended at its end.
                                                val partStart = builder.indexOf(part)
                                                if (partStart >= 0) {
                                                    builder.setSpan(
                                                        ForegroundColorSpan(Color.CYAN),
                                                        partStart,
                                                        partStart + part.length,
                                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                                    )
                                                }
                                                builder.append("\n").append(str)
                                                val start = builder.indexOf(str)
                                                if (start >= 0) {
                                                    TrialEventLogger.spanStyleHelper.invoke(SpanRange(builder, start, start + str.length))
                                                }
                                            }
                                        } ?: str
                                    }
                                    else -> {
                                        // Any other product shows str without styling.
                                        SpannableStringBuilder(str)
                                    }
                                }.let { spannableString ->
                                    text = spannableString
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clicking the row that is already selected does nothing, so the selection can move but is
     * never cleared by a click. Views without a ProductDetails tag are ignored.
     */
    override fun onClick(view: View?) {
        ((view?.tag as? ProductDetails)?.let { productDetails ->
            if (this.productDetails != productDetails) {
                productDetails
            } else {
                null
            }
        })?.let { productDetails -> selectProduct(productDetails) }
    }

}
