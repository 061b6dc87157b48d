/*
 * Keeps the app's in-app and subscription state in sync with Google Play Billing through one
 * BillingClient built in init, with this object as its purchase listener. Product IDs are read
 * from two string-array resources into per-type product lists, and queryProductDetails turns them
 * into ProductDetails collected in productDetailsSet. queryAllPurchases fetches owned purchases of
 * both types through queryPurchasesByType and feeds them into onPurchasesUpdated, the same path
 * Play uses after a purchase flow. That callback keeps only non-pending purchases whose signature
 * checks out, acknowledges any not yet acknowledged, refills purchases, tells listeners and stores
 * the VIP flag. Calls that need a connected client are meant to go through retryWithDelay, usually
 * on runOnIo.
 */
package app.billing

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import app.callback.ResponseBuilder
import com.android.billingclient.api.QueryProductDetailsParams
import core.AppContext
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import kotlinx.coroutines.Dispatchers
import delegate.PrefDelegate
import app.util.BillingUtils
import com.android.billingclient.api.Purchase
import com.lanlera.billing.BillingActivity
import com.lanlera.videocomprest.R
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashSet
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Subscription management
 */
object BillingManager : PurchasesUpdatedListener {
    /**
     * Written only at the end of a successful onPurchasesUpdated; reads go through the
     * PrefDelegate, starting from false.
     */
    var existValidPurchase: Boolean by PrefDelegate(false)
        private set
    /**
     * Passed as the key to BillingUtils.verifyPurchase for every purchase checked in
     * onPurchasesUpdated.
     */
    private val licenseKey = BillingUtils.getString(R.string.bas64de)
    /**
     * Both lists are filled once in init from resources and never change afterwards; an empty one
     * makes queryProductDetails throw for that type.
     */
    private val inAppProducts: ArrayList<QueryProductDetailsParams.Product>
    private val subsProducts: ArrayList<QueryProductDetailsParams.Product>
    /**
     * Each listener gets onVipStateChanged on every successful onPurchasesUpdated, before
     * existValidPurchase is stored, so a listener reading isEnabled at that moment still sees the
     * old value.
     */
    @JvmField val listeners = ArrayList<ToolbarListener>()
    /**
     * Holds only the verified, non-pending purchases from the last successful onPurchasesUpdated;
     * it is cleared and refilled there, so after a call with no valid purchases it is empty.
     */
    val purchases: MutableList<Purchase> = Collections.synchronizedList(ArrayList())

    /**
     * Receives the result of every onPurchasesUpdated call, successful or not; queryAllPurchases
     * sets it to null first, so purchases found by a query are not passed to it.
     */
    @JvmField
    var billingActivity: BillingActivity? = null

    /**
     * Built last in init with this object as listener and pending purchases enabled; it is not
     * connected until retryWithDelay calls startConnection.
     */
    @JvmField
    val billingClient: BillingClient
    /**
     * Filled only by queryProductDetails, which skips any entry whose productId is already
     * present, so repeated queries add no duplicates; the LinkedHashSet keeps first-seen order.
     */
    @JvmField val productDetailsSet: MutableSet<ProductDetails> = Collections.synchronizedSet(LinkedHashSet())

    val isEnabled: Boolean
        get() = existValidPurchase

    /**
     * Fills productDetailsSet for "inapp", or for any other type string, which selects the
     * subscription list. Failed responses are only logged and leave the set as it was. Example:
     * the set holds A and the response has A and B, so only B is added and A is logged as
     * existing.
     */
    suspend fun queryProductDetails(type: String) {
        BillingUtils.log("Billing", "开始查询".plus(type).plus("类型的productDetails"))
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
        val list = if ("inapp" == type) inAppProducts else subsProducts
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        // setProductList throws if the products are not all of one type ("play_pass_subs" may be
        // mixed with one other type).
        queryProductDetailsParams.setProductList(list)
        val action = CompletableDeferred<ProductDetailsResult>()
        billingClient.queryProductDetailsAsync(queryProductDetailsParams.build()) { billingResult, productDetailsList -> action.complete(ProductDetailsResult(billingResult, productDetailsList)) }
        // The answer is awaited on the default dispatcher rather than in the caller's context.
        val result = withContext(Dispatchers.Default) {
            action.await()
        }
        val billingResult = result.billingResult
        val productDetailsList = result.productDetailsList
        // 0 is the Play Billing OK response code; any other code skips every detail in this
        // response.
        if (billingResult.responseCode == 0) {
            productDetailsList?.forEach {
                val existProduct = productDetailsSet.any { value ->
                    value.productId == it.productId
                }
                if (existProduct) {
                    BillingUtils.log("Billing", "查询".plus(type).plus("类型的productDetails，该商品(").plus(it.productId).plus(")已经存在"))
                } else {
                    productDetailsSet.add(it)
                    BillingUtils.log("Billing", "查询".plus(type).plus("类型的productDetails，").plus(it));
                }
            }
        } else {
            BillingUtils.log("Billing", "查询".plus(type).plus("类型的productDetails失败，").plus("responseCode:").plus(billingResult.responseCode))
        }
    }

    /**
     * 查询所有订单记录
     */
    suspend fun queryAllPurchases(): Boolean {
        // The two types are queried one after another; a null from either (error or subscriptions
        // unsupported) adds nothing, so the merged list may hold only one type.
        val inAppPurchases = queryPurchasesByType(billingClient, "inapp")
        val subsPurchases = queryPurchasesByType(billingClient, "subs")
        val purchasesList = ArrayList<Purchase>()
        inAppPurchases?.let {
            purchasesList.addAll(it)
        }
        subsPurchases?.let {
            purchasesList.addAll(it)
        }
        billingActivity = null
        BillingUtils.log("Billing", "查询订单，总有效订单数：".plus(purchasesList.size))
        // A synthetic OK result routes the merged list through the same filtering as a live
        // purchase update; if both queries returned null, purchases is cleared and the VIP flag
        // becomes false, yet this method still returns true.
        onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), purchasesList)
        return true
    }

    /**
     * Returns null when subscriptions are not supported on the device or the query's response code
     * is not 0; otherwise it returns the list from Play, which may be empty.
     */
    suspend fun queryPurchasesByType(billingClient: BillingClient, productType: String): List<Purchase>? {
        if ("subs" == productType) {
            val support: BillingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
            //不支持订阅
            if (support.responseCode != 0) {
                return null
            }
        }
        if (productType == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        // The client answers through g whether or not it is connected, so the await further down
        // always resumes.
        val deferred = CompletableDeferred<PurchasesResult>()
        val g = PurchasesResponseListener { billingResult, purchasesList -> deferred.complete(PurchasesResult(billingResult, purchasesList)) }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), g)
        val result = deferred.await()
        val respStatus = result.billingResult
        val purchaseList = result.purchasesList
        BillingUtils.log(
            "Billing",
            "查询".plus(productType)
                .plus("订单结束，状态：").plus(respStatus).plus(" 条数：").plus(purchaseList.size)
        )
        return if (respStatus.responseCode == 0) purchaseList else null
    }

    /**
     * Runs block at most once, and only when the client is connected: immediately if ready,
     * otherwise after startConnection resumes the suspended coroutine with a Boolean through
     * ResponseBuilder. If that Boolean is false, it waits 3 s and checks readiness once more.
     * Example: not ready, connection reports false, still not ready after 3000 ms, so it returns
     * false without running block.
     */
    suspend fun retryWithDelay(block: suspend () -> Boolean): Boolean {
        if (billingClient.isReady()) {
            return block()
        } else {
            val isConnected = suspendCancellableCoroutine<Boolean> { continuation ->
                billingClient.startConnection(ResponseBuilder(continuation))
            }
            if (isConnected) {
                return block()
            } else {
                // Only one extra readiness check follows this wait; startConnection is not called
                // again.
                delay(3 * 1000L)
                if (billingClient.isReady()) {
                    return block()
                }
            }
        }
        return false
    }

    /**
     * Runs block on the IO dispatcher and returns its result. The block connects through
     * retryWithDelay itself (ProductLookup, PurchaseCheckBlock).
     */
    suspend fun runOnIo(block: suspend () -> Boolean): Boolean = withContext(Dispatchers.IO) {
        block()
    }

    /**
     * Called by Play after purchase flows and by queryAllPurchases. Non-zero response codes leave
     * purchases and existValidPurchase unchanged.
     */
    override fun onPurchasesUpdated(
        result: BillingResult,
        purchases: List<Purchase?>?
    ) {
        val responseCode = result.responseCode
        if (responseCode == 0) {
            // Clearing first makes the list reflect only this call's input, not earlier ones.
            BillingManager.purchases.clear()
            purchases?.forEach { purchase ->
                purchase?.let {
                    BillingUtils.log("Billing", "订单记录：$it")
                    val purchaseState = it.purchaseState
                    //结果无效
                    if (purchaseState == Purchase.PurchaseState.PENDING) {
                        // Pending purchases are skipped entirely: they are not verified,
                        // acknowledged or counted.
                        return@forEach
                    }
                    //验证签名
                    val signatureValid: Boolean? = try {
                        val valid = BillingUtils.verifyPurchase(
                            licenseKey,
                            it.originalJson,
                            it.signature
                        )
                        BillingUtils.log("Billing", "isValid() 是否有效：$valid")
                        valid
                    } catch (e: Exception) {
                        // In debug builds a verification error is rethrown out of the callback;
                        // otherwise it counts as a failed check and the purchase is dropped.
                        if (AppContext.isDebug()) {
                            throw e
                        }
                        null
                    }
                    if (signatureValid ?: false) {
                        //尝试确认
                        if (!it.isAcknowledged) {
                            val token = it.purchaseToken
                            if (token == null) {
                                throw IllegalArgumentException("Purchase token must be set")
                            }
                            val params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(token).build()
                            val client = billingClient
                            // Acknowledgement is only sent when the client is ready, and its
                            // result is only logged; the purchase is counted below either way.
                            if (client.isReady()) {
                                val listener = AcknowledgePurchaseResponseListener { ackResult ->
                                    BillingUtils.log(
                                        "Billing",
                                        "订单：" + it.purchaseToken
                                            .toString() + "确认结果：" + ackResult
                                    )
                                }
                                client.acknowledgePurchase(params, listener)
                            }
                        } else {
                            BillingUtils.log(
                                "Billing",
                                "订单：" + it.purchaseToken + "已确认，无需再次确认"
                            )
                        }
                        // Example: three purchases, one pending and one failing verification,
                        // leave one entry here, so isValid is true.
                        BillingManager.purchases.add(it)
                    }
                }
            }
            //是否有效VIP
            val isValid = BillingManager.purchases.isNotEmpty()
            BillingUtils.log(
                "Billing",
                "onPurchasesUpdated() - 更新订单成功，有效数量：".plus(BillingManager.purchases.size)
                    .plus(" 确实是否VIP：").plus(isValid)
            )
            listeners.forEach { listener ->
                listener.onVipStateChanged(isValid)
            }
            existValidPurchase = isValid
        } else {
            BillingUtils.log("Billing", "onPurchasesUpdated() 订单更新失败，信息: $result")
        }
        // Runs for failed results too, then passing the purchases list left by the last successful
        // call.
        billingActivity?.onPurchasesUpdated(result, BillingManager.purchases)
    }

    init {
        //加载内置商品
        var ids: Array<String>
        // The in-app and subscription IDs come from two resource arrays through the same ids
        // variable, so each map must run before the next array is read into it.
        run {
            ids = AppContext.get().resources.getStringArray(R.array.billing_sku_in_app)
            if (ids.isEmpty()) {
                BillingUtils.log(
                    "Billing",
                    "注意：没有可供购买的sku数据，请检查是否已在app工程中添加billing_sku_in_app数组数据"
                )
            } else {
                val value = Arrays.toString(ids)
                BillingUtils.log("Billing", "已配置可购买的in_app 内容:".plus(value))
            }
        }
        inAppProducts = ids.map {
            val builder = QueryProductDetailsParams.Product.newBuilder()
            builder.setProductId(it)
            builder.setProductType("inapp")
            builder.build()
        }.toCollection(ArrayList(ids.size))
        //加载内置商品
        run {
            ids = AppContext.get().resources.getStringArray(R.array.billing_sku_subs)
            if (ids.isEmpty()) {
                BillingUtils.log(
                    "Billing",
                    "注意：没有可供购买的sku数据，请检查是否已在app工程中添加billing_sku_subs数组数据"
                )
            } else {
                val value = Arrays.toString(ids)
                BillingUtils.log("Billing", "已配置可购买的subs 内容:".plus(value))
            }
        }
        // Each ID becomes a Product of the matching type, which keeps each list to one type as
        // setProductList requires.
        subsProducts = ids.map {
            val builder = QueryProductDetailsParams.Product.newBuilder()
            builder.setProductId(it)
            builder.setProductType("subs")
            builder.build()
        }.toCollection(ArrayList(ids.size))
        //创建账单管理器
        billingClient = BillingClient.newBuilder(AppContext.get()).setListener(this).enablePendingPurchases().build()
    }
}
