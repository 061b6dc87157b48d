/*
 * A single-method interface, so implementers can be lambdas or method references.
 */
package app.billing;

/**
 * Told by BillingManager whenever a purchases update decides whether the user is VIP.
 */
public interface ToolbarListener {
    void onVipStateChanged(boolean isVip);
}
