// Stand-in for Google Play Billing KTX's com.android.billingclient.api.PurchasesResult
// (com.android.billingclient:billing-ktx, Google's Maven only): the answer of a purchases query.
package com.android.billingclient.api;

import java.util.List;

/**
 * Equality is identity here; the KTX data class's generated equals compares both fields.
 */
public final class PurchasesResult {
    private final BillingResult billingResult;
    private final List<Purchase> purchasesList;

    public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }

    public BillingResult getBillingResult() {
        return billingResult;
    }

    public List<Purchase> getPurchasesList() {
        return purchasesList;
    }

    @Override
    public String toString() {
        return "PurchasesResult(billingResult=" + billingResult + ", purchasesList=" + purchasesList + ")";
    }
}
