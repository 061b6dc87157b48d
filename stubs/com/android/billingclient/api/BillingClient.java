// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient
// (com.android.billingclient:billing is on Google's Maven only, not on Maven Central).
// It connects at once, answers a product lookup from the catalogue below, answers a purchases query
// with no purchase and ends every purchase flow as USER_CANCELED: nothing is ever paid. Only a
// test may hand it owned purchases, through testOnlySetOwnedPurchases (nothing in src/main calls it).
// As with the library, every listener is called on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    /** Owned purchases by product type; only testOnlySetOwnedPurchases fills it. */
    private static final Map<String, List<Purchase>> ownedPurchases = new HashMap<>();

    /**
     * TEST HOOK: the purchases that queryPurchasesAsync answers for productType from now on (null or
     * empty: none). For tests only; the app never calls it. The app still checks each purchase's
     * signature against its own key.
     */
    public static void testOnlySetOwnedPurchases(String productType, List<Purchase> purchases) {
        synchronized (ownedPurchases) {
            if (purchases == null || purchases.isEmpty()) {
                ownedPurchases.remove(productType);
            } else {
                ownedPurchases.put(productType, new ArrayList<>(purchases));
            }
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports OK on the next main-looper turn without binding to any service, and never calls
     * onBillingServiceDisconnected, which the library calls when its link to Play drops.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onBillingSetupFinished(ok));
    }

    public void endConnection() {
        ready = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        // Only SUBSCRIPTIONS is reported as supported; the library asks Play and can answer OK for
        // other features as well.
        if (FeatureType.SUBSCRIPTIONS.equals(feature)) {
            return result(BillingResponseCode.OK, "");
        }
        return result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature is not supported.");
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!ready) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
            mainHandler.post(() -> listener.onProductDetailsResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        // Every requested product yields details, even an id Play would not know, whereas the
        // library leaves unknown products out of the list.
        for (QueryProductDetailsParams.Product product : params.productList) {
            try {
                list.add(new ProductDetails(catalogueJson(product.productId, product.productType)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onProductDetailsResponse(ok, list));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!ready) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
            mainHandler.post(() -> listener.onQueryPurchasesResponse(disconnected, new ArrayList<>()));
            return;
        }
        List<Purchase> owned;
        synchronized (ownedPurchases) {
            List<Purchase> set = ownedPurchases.get(params.productType);
            owned = set == null ? new ArrayList<>() : new ArrayList<>(set);
        }
        BillingResult ok = result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onQueryPurchasesResponse(ok, owned));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        BillingResult answer;
        if (!ready) {
            answer = result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        } else if (TextUtils.isEmpty(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.");
        } else if (!isOwnedToken(params.getPurchaseToken())) {
            answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned by the user.");
        } else {
            answer = result(BillingResponseCode.OK, "");
        }
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(answer));
    }

    /**
     * Shows no payment sheet: the flow is "launched" and then reported to the PurchasesUpdatedListener
     * as closed by the user (USER_CANCELED, no purchases).
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service connection is disconnected.");
        }
        BillingResult canceled = result(BillingResponseCode.USER_CANCELED, "User canceled the purchase flow.");
        if (purchasesUpdatedListener != null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(canceled, null));
        }
        return result(BillingResponseCode.OK, "");
    }

    private static boolean isOwnedToken(String token) {
        synchronized (ownedPurchases) {
            for (List<Purchase> list : ownedPurchases.values()) {
                for (Purchase purchase : list) {
                    if (token.equals(purchase.getPurchaseToken())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    // ---- the stand-in's catalogue ----------------------------------------------------------------

    /**
     * The product JSON Google Play would send for productId. Known ids get their own price and
     * phases; any other id gets a plain entry of its type (one-time $4.99, or a monthly $1.99 plan).
     */
    static String catalogueJson(String productId, String productType) {
        int infinite = ProductDetails.RecurrenceMode.INFINITE_RECURRING;
        switch (productId) {
            case "vip_lifetime":
                return oneTimeJson(productId, "VIP Lifetime", 29_990_000L, "$29.99");
            case "vip_monthly":
                return subsJson(productId, "VIP Monthly",
                        basePlan("monthly", phase(2_990_000L, "$2.99", "P1M", 0, infinite)), null);
            case "vip_quarterly":
                return subsJson(productId, "VIP Quarterly",
                        basePlan("quarterly", phase(6_990_000L, "$6.99", "P3M", 0, infinite)), null);
            case "vip_yearly":
                // The base plan, and a free-trial offer: 3 free days, then the yearly price.
                return subsJson(productId, "VIP Yearly",
                        basePlan("yearly", phase(19_990_000L, "$19.99", "P1Y", 0, infinite)),
                        offer("yearly", "free-trial",
                                phase(0L, "Free", "P3D", 1, ProductDetails.RecurrenceMode.FINITE_RECURRING) + ","
                                        + phase(19_990_000L, "$19.99", "P1Y", 0, infinite)));
            default:
                if (ProductType.SUBS.equals(productType)) {
                    return subsJson(productId, productId,
                            basePlan("monthly", phase(1_990_000L, "$1.99", "P1M", 0, infinite)), null);
                }
                return oneTimeJson(productId, productId, 4_990_000L, "$4.99");
        }
    }

    private static String oneTimeJson(String productId, String title, long micros, String price) {
        return "{\"productId\":\"" + productId + "\",\"type\":\"inapp\",\"title\":\"" + title + " (Video Compressor)\","
                + "\"name\":\"" + title + "\",\"description\":\"" + title + "\","
                + "\"oneTimePurchaseOfferDetails\":{\"priceAmountMicros\":" + micros
                + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + price + "\"}}";
    }

    private static String subsJson(String productId, String title, String basePlan, String offer) {
        return "{\"productId\":\"" + productId + "\",\"type\":\"subs\",\"title\":\"" + title + " (Video Compressor)\","
                + "\"name\":\"" + title + "\",\"description\":\"" + title + "\","
                + "\"subscriptionOfferDetails\":[" + basePlan + (offer == null ? "" : "," + offer) + "]}";
    }

    private static String basePlan(String basePlanId, String phase) {
        return "{\"basePlanId\":\"" + basePlanId + "\",\"offerIdToken\":\"token-" + basePlanId + "\","
                + "\"pricingPhases\":[" + phase + "],\"offerTags\":[]}";
    }

    private static String offer(String basePlanId, String offerId, String phases) {
        return "{\"basePlanId\":\"" + basePlanId + "\",\"offerId\":\"" + offerId + "\",\"offerIdToken\":\"token-"
                + basePlanId + "-" + offerId + "\",\"pricingPhases\":[" + phases + "],\"offerTags\":[\"" + offerId + "\"]}";
    }

    private static String phase(long micros, String price, String period, int cycles, int recurrenceMode) {
        return "{\"priceAmountMicros\":" + micros + ",\"priceCurrencyCode\":\"USD\",\"formattedPrice\":\"" + price
                + "\",\"billingPeriod\":\"" + period + "\",\"billingCycleCount\":" + cycles
                + ",\"recurrenceMode\":" + recurrenceMode + "}";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Records nothing, and build never checks for it, whereas the library's build throws
         * unless pending purchases were enabled.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Only null-checks the context and does not keep it; the library's client holds it to
         * reach the Play service.
         */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }
}
