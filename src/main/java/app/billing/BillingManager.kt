package app.billing

import android.text.TextUtils
import app.action.CompressDoneAction
import app.callback.ResponseBuilder
import app.compress.CompressProgressAction
import app.core.AppContext
import app.params.AcknowledgeParams
import app.playbilling.AcknowledgeResponseListener
import app.playbilling.BillingResponse
import app.playbilling.BillingResponses
import app.playbilling.ClientTask
import app.billing.KeyedContinuation
import app.playbilling.LogPayloads
import app.playbilling.ProductInfo
import app.playbilling.ProductQueryResult
import app.playbilling.ProductRecord
import app.playbilling.PurchaseQueryResult
import app.playbilling.PurchaseUpdateListener
import app.scheduler.DefaultSchedulers
import app.task.AnalyticsTracker
import app.ui.BitmapUiTask
import app.util.BillingUtils
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.play_billing.zzai
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzgh
import com.google.android.gms.internal.play_billing.zzgl
import com.google.android.gms.internal.play_billing.zzgr
import com.google.android.gms.internal.play_billing.zzhi
import com.lanlera.billing.BillingActivity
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
object BillingManager : PurchaseUpdateListener {
    /**
     * Only onPurchasesUpdated assigns this, and only after a successful response.
     */
    var existValidPurchase: Boolean by AnalyticsTracker(false)
        private set
    /**
     * Passed with each purchase's originalJson and signature to verifyPurchase.
     */
    private val licenseKey = BillingUtils.getString(R.string.bas64de)
    private val inAppProducts: ArrayList<ProductRecord>
    private val subsProducts: ArrayList<ProductRecord>
    private val listeners = ArrayList<ToolbarListener>()
    /**
     * Cleared and refilled in place by onPurchasesUpdated, so a reader on another thread can see
     * it empty or partly filled.
     */
    val purchases: MutableList<Purchase> = Collections.synchronizedList(ArrayList())

    @JvmField
    var billingActivity: BillingActivity? = null

    @JvmField
    val billingClient: KeyedContinuation
    /**
     * LinkedHashSet keeps insertion order. add() alone would not dedupe by productId, hence the
     * explicit check before adding.
     */
    private val productDetailsCache: MutableSet<ProductInfo> = Collections.synchronizedSet(LinkedHashSet())

    val isEnabled: Boolean
        get() = true

    /**
     * Throws when the configured list for the type is empty, which happens when the resource array
     * is empty. A failed query is only logged and leaves the cache untouched.
     */
    suspend fun queryProductDetails(type: String) {
        BillingUtils.log("Billing", "开始查询".plus(type).plus("类型的productDetails"))
        val queryProductDetailsParams = CompressProgressAction(12, false)
        // Any type other than "inapp" selects the subscription list.
        val list = if ("inapp" == type) inAppProducts else subsProducts
        if (list.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productType = mutableSetOf<String>()
        for (product in list) {
            // "play_pass_subs" products are ignored by the same-type check, so they may be mixed
            // with one other type.
            if ("play_pass_subs" != product.productType) {
                productType.add(product.productType)
            }
        }
        if (productType.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        queryProductDetailsParams.payload = zzai.zzj(list)
        val action = CompressDoneAction(queryProductDetailsParams)
        // action.execute() runs on the default dispatcher rather than in the caller's context.
        val result = withContext(DefaultSchedulers.defaultDispatcher) {
            action.execute()
        } as ProductQueryResult
        val billingResult = result.billingResponse
        val productDetailsList = result.productDetailsList
        if (billingResult.responseCode == 0) {
            productDetailsList?.forEach {
                // The cache is keyed by productId in effect. A product seen again keeps its first
                // cached details and is not replaced.
                val existProduct = productDetailsCache.any { value ->
                    value.productId == it.productId
                }
                if (existProduct) {
                    BillingUtils.log("Billing", "查询".plus(type).plus("类型的productDetails，该商品(").plus(it.productId).plus(")已经存在"))
                } else {
                    productDetailsCache.add(it)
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
        val inAppPurchases = queryPurchasesByType(billingClient, "inapp")
        val subsPurchases = queryPurchasesByType(billingClient, "subs")
        val purchasesList = ArrayList<Purchase>()
        inAppPurchases?.let {
            purchasesList.addAll(it)
        }
        subsPurchases?.let {
            purchasesList.addAll(it)
        }
        // Clearing the activity first means the rebuilt list reaches only the listeners, not the
        // activity (the call at the end is skipped when it is null).
        billingActivity = null
        BillingUtils.log("Billing", "查询订单，总有效订单数：".plus(purchasesList.size))
        // The merged result goes through the same path as a live update with a success code. A
        // type whose query returned null adds nothing, so its purchases are dropped from the
        // rebuilt list rather than kept from before.
        onPurchasesUpdated(BillingResponse.newBuilder().apply { responseCode = 0 }.build(), purchasesList)
        return true
    }

    suspend fun queryPurchasesByType(billingClient: KeyedContinuation, productType: String): List<Purchase>? {
        if ("subs" == productType) {
            val support: BillingResponse
            if (!billingClient.isReady()) {
                support = BillingResponses.serviceDisconnected
                if (support.responseCode != 0) {
                    billingClient.logger.logFailure(LogPayloads.failure(2, 5, support))
                } else {
                    billingClient.logger.logSuccess(LogPayloads.success(5))
                }
            } else {
                support = if (billingClient.subscriptionsSupported) BillingResponses.subscriptionsSupported else BillingResponses.subscriptionsUnsupported
                if (support.responseCode != 0) {
                    val payload: zzgh? = try {
                        val builder = zzgh.zzz()
                        val reason = zzgr.zzz()
                        reason.zzk(support.responseCode)
                        reason.zzj(support.debugMessage)
                        reason.zzl(9)
                        builder.zzi(reason)
                        builder.zzk(5)
                        val details = zzhi.zzz()
                        details.zzi(2)
                        builder.zzj(details.zzc() as zzhi)
                        builder.zzc() as zzgh
                    } catch (e: Exception) {
                        zzb.zzm("BillingLogger", "Unable to create logging payload", e)
                        null
                    }
                    billingClient.logger.logFailure(payload)
                } else {
                    val payload: zzgl? = try {
                        val builder = zzgl.zzz()
                        builder.zzj(5)
                        val details = zzhi.zzz()
                        details.zzi(2)
                        builder.zzi(details.zzc() as zzhi)
                        builder.zzc() as zzgl
                    } catch (e: Exception) {
                        zzb.zzm("BillingLogger", "Unable to create logging payload", e)
                        null
                    }
                    billingClient.logger.logSuccess(payload)
                }
            }
            //不支持订阅
            if (support.responseCode != 0) {
                return null
            }
        }
        if (productType == null) {
            throw IllegalArgumentException("Product type must be set")
        }
        // Every early branch below completes this through g.onResult, so the await further down
        // resumes even when no task is submitted.
        val deferred = CompletableDeferred<PurchaseQueryResult>()
        val g = CompressProgressAction(11, false)
        g.payload = deferred
        if (!billingClient.isReady()) {
            val disconnected = BillingResponses.serviceDisconnected
            billingClient.logger.logFailure(LogPayloads.failure(2, 9, disconnected))
            g.onResult(disconnected, zzai.zzk())
        } else if (TextUtils.isEmpty(productType)) {
            zzb.zzl("BillingClient", "Please provide a valid product type.")
            val invalidType = BillingResponses.invalidProductType
            billingClient.logger.logFailure(LogPayloads.failure(50, 9, invalidType))
            g.onResult(invalidType, zzai.zzk())
        } else {
            val future = billingClient.submit(
                ClientTask(
                    billingClient,
                    productType,
                    g,
                    1
                ),
                30000L,
                BitmapUiTask(11, billingClient, g),
                billingClient.callbackHandler()
            )
            // A null future means nothing was scheduled. Completing with the service error here
            // keeps the await from waiting forever.
            if (future == null) {
                val result = billingClient.serviceErrorResult()
                billingClient.logger.logFailure(LogPayloads.failure(25, 9, result))
                g.onResult(result, zzai.zzk())
            }
        }
        val result = deferred.await()
        val respStatus = result.billingResponse
        val purchaseList = result.purchasesList
        BillingUtils.log(
            "Billing",
            "查询".plus(productType)
                .plus("订单结束，状态：").plus(respStatus).plus(" 条数：").plus(purchaseList.size)
        )
        // Any non-zero response collapses to null, so callers cannot tell a failed query from one
        // with nothing to report.
        return if (respStatus.responseCode == 0) purchaseList else null
    }

    /**
     * Connects at most once and rechecks readiness once after 3 * 1000 = 3000 ms, without
     * reconnecting. False means block never ran.
     */
    suspend fun retryWithDelay(block: suspend () -> Boolean): Boolean {
        if (billingClient.isReady()) {
            return block()
        } else {
            val isConnected = suspendCancellableCoroutine<Boolean> { continuation ->
                billingClient.startConnection(ResponseBuilder(continuation, 5))
            }
            if (isConnected) {
                return block()
            } else {
                delay(3 * 1000L)
                if (billingClient.isReady()) {
                    return block()
                }
            }
        }
        return false
    }

    override fun onPurchasesUpdated(
        result: BillingResponse,
        purchases: List<Purchase?>?
    ) {
        val responseCode = result.responseCode
        if (responseCode == 0) {
            // The list is rebuilt from scratch on every successful update. Only purchases that are
            // not pending and pass signature verification are added back.
            BillingManager.purchases.clear()
            purchases?.forEach { purchase ->
                purchase?.let {
                    BillingUtils.log("Billing", "订单记录：$it")
                    val purchaseState = it.purchaseState
                    //结果无效
                    if (purchaseState == Purchase.PurchaseState.PENDING) {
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
                        if (AppContext.isDebug()) {
                            throw e
                        }
                        null
                    }
                    // A null result, from an exception in a non-debug build, counts as invalid and
                    // the purchase is left out.
                    if (signatureValid ?: false) {
                        //尝试确认
                        if (!it.isAcknowledged) {
                            val token = it.purchaseToken
                            if (token == null) {
                                // A throw here ends the whole update. Purchases added so far stay
                                // in the list, but listeners, existValidPurchase and the activity
                                // are not updated.
                                throw IllegalArgumentException("Purchase token must be set")
                            }
                            val params = AcknowledgeParams()
                            params.purchaseToken = token
                            val client = billingClient
                            if (client.isReady()) {
                                val listener = AcknowledgeResponseListener { ackResult ->
                                    BillingUtils.log(
                                        "Billing",
                                        "订单：" + it.purchaseToken
                                            .toString() + "确认结果：" + ackResult
                                    )
                                }
                                if (!client.isReady()) {
                                    val disconnected = BillingResponses.serviceDisconnected
                                    client.logger.logFailure(LogPayloads.failure(2, 3, disconnected))
                                    listener.onAcknowledgeResponse(disconnected)
                                } else if (TextUtils.isEmpty(params.purchaseToken)) {
                                    zzb.zzl("BillingClient", "Please provide a valid purchase token.")
                                    val invalidToken = BillingResponses.invalidPurchaseToken
                                    client.logger.logFailure(LogPayloads.failure(26, 3, invalidToken))
                                    listener.onAcknowledgeResponse(invalidToken)
                                } else if (!client.acknowledgeSupported) {
                                    val unsupported = BillingResponses.acknowledgeUnsupported
                                    client.logger.logFailure(LogPayloads.failure(27, 3, unsupported))
                                    listener.onAcknowledgeResponse(unsupported)
                                } else if (client.submit(
                                        ClientTask(client, params, listener, 3),
                                        30000L,
                                        BitmapUiTask(14, client, listener),
                                        client.callbackHandler()
                                    ) == null
                                ) {
                                    val error = client.serviceErrorResult()
                                    client.logger.logFailure(LogPayloads.failure(25, 3, error))
                                    listener.onAcknowledgeResponse(error)
                                }
                            }
                        } else {
                            BillingUtils.log(
                                "Billing",
                                "订单：" + it.purchaseToken + "已确认，无需再次确认"
                            )
                        }
                        // Added whether or not acknowledgement succeeds. Acknowledgement runs
                        // asynchronously and its result is only logged.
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
            // Listeners run before existValidPurchase is assigned, so reading it inside
            // onVipStateChanged still gives the previous value.
            listeners.forEach { listener ->
                listener.onVipStateChanged(isValid)
            }
            existValidPurchase = isValid
        } else {
            BillingUtils.log("Billing", "onPurchasesUpdated() 订单更新失败，信息: $result")
        }
        // Runs on failure as well. The list passed then is the one from the last successful
        // update, unchanged.
        billingActivity?.onPurchasesUpdated(result, BillingManager.purchases)
    }

    /**
     * The client is created last, after both product lists, and receives this object as its
     * purchase listener.
     */
    init {
        //加载内置商品
        var ids: Array<String>
        run {
            ids = AppContext.get().resources.getStringArray(R.array.billing_sku_in_app)
            // An empty array is only logged here. queryProductDetails("inapp") will then throw.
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
        // Each configured id becomes a record typed "inapp". The list order follows the resource
        // array.
        inAppProducts = ids.map {
            val builder = AnalyticsTracker()
            builder.productId = it
            builder.productType = "inapp"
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
        // Same as above with type "subs". queryProductDetails throws for this type if the array
        // was empty.
        subsProducts = ids.map {
            val builder = AnalyticsTracker()
            builder.productId = it
            builder.productType = "subs"
            builder.build()
        }.toCollection(ArrayList(ids.size))
        //创建账单管理器
        billingClient = KeyedContinuation(AppContext.get(), this)
    }
}
