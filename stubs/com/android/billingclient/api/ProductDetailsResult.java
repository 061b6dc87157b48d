// Stand-in for Google Play Billing KTX's com.android.billingclient.api.ProductDetailsResult
// (com.android.billingclient:billing-ktx, Google's Maven only): the answer of a product lookup.
package com.android.billingclient.api;

import java.util.List;

/**
 * Equality is identity here, unlike the KTX data class, whose generated equals compares both
 * fields.
 */
public final class ProductDetailsResult {
    private final BillingResult billingResult;
    private final List<ProductDetails> productDetailsList;

    public ProductDetailsResult(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        this.billingResult = billingResult;
        this.productDetailsList = productDetailsList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    /** Null when the lookup failed. */
    public List<ProductDetails> getProductDetailsList() {
        return productDetailsList;
    }

    @Override
    public String toString() {
        return "ProductDetailsResult(billingResult=" + billingResult + ", productDetailsList=" + productDetailsList + ")";
    }
}
