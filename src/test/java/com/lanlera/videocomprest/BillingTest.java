/*
 * Drives the premium purchase flow against a billing client that never completes a payment. The
 * main screen's buy icon and free-trial text both start BillingActivity with a from code. The
 * toolbar switches its icon and click action as BillingManager's listeners are told the paid
 * state. The purchase screen orders its products and reports a cancel, and a stored purchase that
 * fails the signature check leaves the app unpaid. Billing runs on background coroutines, so tests
 * poll through waitFor, which takes turns sleeping and idling the main looper.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ScaleDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.lanlera.billing.BillingActivity;
import com.lanlera.billing.BillingDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.billing.BillingManager;
import app.billing.ProductUtils;
import app.billing.ToolbarListener;
import app.compress.AppSettings;
import core.AppContext;
import device.Device;

/** J24: the premium purchase, over the billing stand-in that answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void setUp() throws Exception {
        Device.boot();
    }

    @Test
    public void mainScreenOffersTheBuyIconAndTheFreeTrialBothOpeningThePurchaseScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView trial = activity.findViewById(R.id.free_trial);
        // The trial text only appears once product details have loaded in the background.
        waitFor(() -> trial.getVisibility() == View.VISIBLE);
        MainToolbar toolbar = activity.findViewById(R.id.toolbar);

        // A ScaleDrawable navigation icon marks the unpaid state, and in that state a click opens
        // the purchase screen.
        assertTrue(toolbar.getNavigationIcon() instanceof ScaleDrawable);
        navigationButton(toolbar).performClick();
        assertBillingOpened(activity, BillingActivity.FROM_MAIN);
        assertEquals("3-day free trial", trial.getText().toString());
        trial.performClick();
        assertBillingOpened(activity, BillingActivity.FROM_FREE_TRIAL);
    }

    @Test
    public void toolbarFollowsThePurchaseStateBillingManagerHolds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MainToolbar toolbar = activity.findViewById(R.id.toolbar);

        // What BillingManager.onPurchasesUpdated tells its listeners once a purchase passed the check.
        tellListeners(true);
        assertFalse(toolbar.getNavigationIcon() instanceof ScaleDrawable);
        // When paid, the same click starts no activity and shows a thank-you toast instead.
        navigationButton(toolbar).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.vip_thanks), ShadowToast.getTextOfLatestToast());

        // Telling the listeners false brings back the buy icon and its purchase-screen click.
        tellListeners(false);
        assertTrue(toolbar.getNavigationIcon() instanceof ScaleDrawable);
        navigationButton(toolbar).performClick();
        assertBillingOpened(activity, BillingActivity.FROM_MAIN);
    }

    @Test
    public void purchaseScreenListsTheProductsAndTheStoreCancelsThePurchase() throws Exception {
        List<String> outcomes = new ArrayList<>();
        // resultCallback is static and typed as a Kotlin function, so the lambda must return
        // Unit.INSTANCE.
        BillingActivity.resultCallback = outcome -> {
            outcomes.add(outcome);
            return kotlin.Unit.INSTANCE;
        };
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.billing_product_list);
        TextView buy = activity.findViewById(R.id.bt_purchase);
        // Four rows means the three products plus the refund row, and the button text is set once
        // a product is chosen.
        waitFor(() -> buy.getText().length() > 0 && list.getChildCount() == 4);

        // Cheapest first, then the refund row; the product with a free trial is chosen at first.
        assertTrue(rowText(list, 0), rowText(list, 0).startsWith("Monthly - $2.99"));
        assertTrue(rowText(list, 1), rowText(list, 1).startsWith("3-day free trial\nYearly - $19.99"));
        assertTrue(rowText(list, 2), rowText(list, 2).startsWith("Lifetime - $29.99"));
        assertEquals("Start free trial", buy.getText().toString());
        // Choosing the monthly row, which has no trial, changes the button from the trial wording.
        list.getChildAt(0).performClick();
        assertEquals("Subscribe now", buy.getText().toString());

        ((View) buy.getParent()).performClick();
        // The cancel arrives from background billing work, so the test waits for the callback.
        waitFor(() -> !outcomes.isEmpty());
        assertEquals(Collections.singletonList("Cancel"), outcomes);
        assertEquals(activity.getString(R.string.text_purchase_canceled), ShadowToast.getTextOfLatestToast());
        // A cancel leaves premium off and the purchase screen open.
        assertFalse(BillingManager.INSTANCE.isEnabled());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPurchaseTheStoreHoldsFailsTheSignatureCheckAndTheAppStaysUnpaid() throws Exception {
        // The signature is an arbitrary string that the app's check is expected to reject.
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"vip_yearly\",\"purchaseTime\":1,"
                + "\"purchaseToken\":\"token-1\",\"acknowledged\":true}", "c2lnbmVk");
        // Puts this purchase among the owned subscriptions, and the finally block sets the list
        // back to null so later tests own nothing.
        BillingClient.testOnlySetOwnedPurchases(BillingClient.ProductType.SUBS, Collections.singletonList(purchase));
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BillingDetailsActivity history = Robolectric.buildActivity(BillingDetailsActivity.class).setup().get();
            View empty = history.findViewById(R.id.billing_details_empty);
            // The history screen shows its empty view because the rejected purchase is filtered
            // out.
            waitFor(() -> empty.getVisibility() == View.VISIBLE);

            assertEquals(View.GONE, history.findViewById(R.id.billing_details_list).getVisibility());
            assertTrue(BillingManager.INSTANCE.getPurchases().isEmpty());
            assertFalse(BillingManager.INSTANCE.isEnabled());
            // While unpaid, ads are still shown.
            assertTrue(AppSettings.getInstance(main).shouldShowAds());
            MainToolbar toolbar = main.findViewById(R.id.toolbar);
            assertTrue(toolbar.getNavigationIcon() instanceof ScaleDrawable);
        } finally {
            BillingClient.testOnlySetOwnedPurchases(BillingClient.ProductType.SUBS, null);
        }
    }

    @Test
    public void freeTrialTextCountsTheWholeBillingPeriod() throws Exception {
        // The period is counted in whole days: P14D gives 14, P1W gives 7, and P1M gives 30.
        assertEquals("14-day free trial", ProductUtils.getFreeTrialText(trialProduct("P14D")));
        assertEquals("3-day free trial", ProductUtils.getFreeTrialText(trialProduct("P3D")));
        assertEquals("7-day free trial", ProductUtils.getFreeTrialText(trialProduct("P1W")));
        assertEquals("30-day free trial", ProductUtils.getFreeTrialText(trialProduct("P1M")));
    }

    @Test
    public void guideDialogShowsFromTheSecondLaunchAtMostOnceADay() throws Exception {
        // Sets the Kotlin-delegated launch count to 2 from Java by calling its delegate with the
        // property's metadata, which marks the second launch.
        AppContext.launchCount$delegate.setValue(null, AppContext.$$delegatedProperties[1], 2);
        // The guide dialog is shown after the window gains focus, and idling 3 seconds lets any
        // delayed show run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The dialog's OK button opens the purchase screen with the main-screen code.
        guide.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertBillingOpened(controller.get(), BillingActivity.FROM_MAIN);

        // Regaining focus on the same day must not show a new dialog, so the latest dialog is
        // still the first one.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    private static void tellListeners(boolean isVip) {
        // The loop iterates over a copy, so a listener that changes the list while it is being
        // called cannot break the loop.
        for (ToolbarListener listener : new ArrayList<>(BillingManager.listeners)) {
            listener.onVipStateChanged(isVip);
        }
        // Idling applies whatever the listeners posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertBillingOpened(android.app.Activity from, int expectedFrom) {
        // getNextStartedActivity consumes the intent, so each call checks a separate start.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the comparison.
        assertEquals(expectedFrom, started.getIntExtra(BillingActivity.EXTRA_FROM, -1));
    }

    private static View navigationButton(MainToolbar toolbar) {
        // The navigation icon sits in an ImageButton child of the toolbar, and the first one found
        // is taken.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    private static String rowText(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.sku_desc)).getText().toString();
    }

    /** A subscription whose free-trial offer lasts period, then $9.99 a year (Play's product JSON). */
    private static ProductDetails trialProduct(String period) throws Exception {
        // 9990000 micros is $9.99, and recurrenceMode 1 with a cycle count of 0 recurs without
        // end.
        String yearly = "{\"priceAmountMicros\":9990000,\"formattedPrice\":\"$9.99\",\"billingPeriod\":\"P1Y\","
                + "\"billingCycleCount\":0,\"recurrenceMode\":1}";
        // Two offers on the same base plan: a plain yearly one, and a trial one whose first phase
        // is free for one cycle of period before it moves on to yearly.
        String json = "{\"productId\":\"vip\",\"type\":\"subs\",\"subscriptionOfferDetails\":["
                + "{\"basePlanId\":\"y\",\"offerIdToken\":\"t1\",\"pricingPhases\":[" + yearly + "]},"
                + "{\"basePlanId\":\"y\",\"offerId\":\"trial\",\"offerIdToken\":\"t2\",\"pricingPhases\":["
                + "{\"priceAmountMicros\":0,\"formattedPrice\":\"Free\",\"billingPeriod\":\"" + period + "\","
                + "\"billingCycleCount\":1,\"recurrenceMode\":2}," + yearly + "]}]}";
        // ProductDetails has no public constructor, so the JSON one is reached through reflection.
        Constructor<ProductDetails> constructor = ProductDetails.class.getDeclaredConstructor(String.class);
        constructor.setAccessible(true);
        return constructor.newInstance(json);
    }

    /** Lets the billing coroutines (IO threads) and the main looper take turns until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // It polls at most 100 times 50 ms, about 5 seconds, and on timeout it returns quietly,
        // leaving the asserts that follow to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
