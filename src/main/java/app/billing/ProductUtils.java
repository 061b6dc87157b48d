/*
 * Static helpers that turn Play Billing ProductDetails into display text: a label picked by
 * product type and billing period, a price, and a free-trial text. getFirstPricingPhase finds the
 * base offer (no offer id, exactly one phase), which the label and subscription price read.
 * hasMultiplePhases and getFreeTrialText instead look for an offer with an id and more than one
 * phase. parseDurationCount reads numbers out of ISO-8601 period strings, such as "P7D", to sum
 * the trial days.
 */
package app.billing;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import core.AppContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetails.OneTimePurchaseOfferDetails;
import com.android.billingclient.api.ProductDetails.PricingPhase;
import com.android.billingclient.api.ProductDetails.PricingPhases;
import com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails;
import app.util.BillingUtils;

public abstract class ProductUtils {

    /**
     * Filled from a string-array resource when the class first initializes, so a context must
     * already be available at that point.
     */
    public static final String[] rowColors;

    /**
     * Formatter for the default locale, created once at class init.
     */
    public static final DateFormat dateFormat;

    public static final Date purchaseDate;

    static {
        // This needs AppContext to return a context before ProductUtils is first touched;
        // otherwise class init fails.
        String[] array = AppContext.getContext().getResources().getStringArray(2130903044);
        Intrinsics.checkNotNullExpressionValue(array, "getStringArray(...)");
        rowColors = array;
        dateFormat = DateFormat.getDateTimeInstance();
        // Holds the time of class initialization until a purchase row sets its own time.
        purchaseDate = new Date();
    }

    /**
     * Picks a string resource from the type and, for "subs", the base phase's billing period.
     * "inapp" always gets its own label, "P1M", "P3M", "P6M" and "P1Y" get one each, and anything
     * else, including a subscription with no base phase (period null) or "P1W", falls to the last
     * label.
     */
    public static final String getSubscriptionLabel(ProductDetails productDetails) {
        String productType = productDetails.getProductType();
        Intrinsics.checkNotNullExpressionValue(productType, "getProductType(...)");
        PricingPhase pricingPhase = getFirstPricingPhase(productDetails);
        String billingPeriod = pricingPhase != null ? pricingPhase.getBillingPeriod() : null;
        int label;
        if (Intrinsics.areEqual(productType, "inapp")) {
            label = 2131951898;
        } else if (Intrinsics.areEqual(productType, "subs") && Intrinsics.areEqual(billingPeriod, "P1M")) {
            label = 2131952090;
        } else if (Intrinsics.areEqual(productType, "subs") && Intrinsics.areEqual(billingPeriod, "P3M")) {
            label = 2131952168;
        } else if (Intrinsics.areEqual(productType, "subs") && Intrinsics.areEqual(billingPeriod, "P6M")) {
            label = 2131952151;
        } else if (Intrinsics.areEqual(productType, "subs") && Intrinsics.areEqual(billingPeriod, "P1Y")) {
            label = 2131952094;
        } else {
            label = 2131952092;
        }
        return BillingUtils.getString(label);
    }

    /**
     * The base phase price for "subs", otherwise the one-time offer price. It is null when neither
     * exists.
     */
    public static final String getFormattedPrice(ProductDetails productDetails) {
        String price;
        // Every type other than "subs", "inapp" included, takes the one-time offer path.
        if (Intrinsics.areEqual(productDetails.getProductType(), "subs")) {
            PricingPhase pricingPhase = getFirstPricingPhase(productDetails);
            price = pricingPhase != null ? pricingPhase.getFormattedPrice() : null;
        } else {
            OneTimePurchaseOfferDetails oneTimeOffer = productDetails.getOneTimePurchaseOfferDetails();
            price = oneTimeOffer != null ? oneTimeOffer.getFormattedPrice() : null;
        }
        return price;
    }

    /**
     * Parses the run of digits just before idx ("P14D" gives 14 for "D"). It is null when idx is 0
     * or less, or when no digit comes just before it.
     */
    public static final Integer parseDurationCount(String pattern, String pName) {
        Integer num = null;
        // The search ignores case and stops at the first match: for "P1M" with "M", idx is 2, sub
        // starts as "1", and the loop stops at 'P', giving 1.
        int idx = StringsKt.indexOf(pattern, pName, 0, true);
        if (idx > 0) {
            String sub = pattern.substring(idx - 1, idx);
            // Widened over every digit before it, so that "P14D" gives 14 rather than 4.
            for (int start = idx - 1; start > 0 && Character.isDigit(pattern.charAt(start - 1)); start--) {
                sub = pattern.substring(start - 1, idx);
            }
            Intrinsics.checkNotNullExpressionValue(sub, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            // A non-digit such as 'P' before the letter, or a run of digits too long for an int,
            // makes toIntOrNull return null.
            num = StringsKt.toIntOrNull(sub);
        }
        return num;
    }

    /**
     * Returns the single phase of the first offer that has no offer id and exactly one pricing
     * phase. It is null when there is no offer list or no offer matches.
     */
    public static final PricingPhase getFirstPricingPhase(ProductDetails productDetails) {
        List<SubscriptionOfferDetails> offerList = productDetails.getSubscriptionOfferDetails();
        if (offerList != null) {
            for (SubscriptionOfferDetails pricingOffer : offerList) {
                // The first matching offer ends the search; later offers are not checked.
                if (pricingOffer.getOfferId() == null && pricingOffer.getPricingPhases().getPricingPhaseList().size() == 1) {
                    SubscriptionOfferDetails pricingOffer2 = pricingOffer;
                    if (pricingOffer2 != null) {
                        PricingPhases pricingPhases = pricingOffer2.getPricingPhases();
                        if (pricingPhases != null) {
                            List<PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                            if (pricingPhaseList != null) {
                                // Index 0 always exists here, because the size test above found
                                // exactly one phase.
                                return pricingPhaseList.get(0);
                            }
                        }
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * True when any offer has an offer id and more than one pricing phase, the same test
     * getFreeTrialText uses to find its offer; false for a null or empty offer list.
     */
    public static final boolean hasMultiplePhases(ProductDetails productDetails) {
        Object found;
        Intrinsics.checkNotNullParameter(productDetails, "<this>");
        List offerList = productDetails.getSubscriptionOfferDetails();
        if (offerList == null || offerList.isEmpty()) {
            return false;
        }
        Iterator iterator = offerList.iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object next = iterator.next();
                SubscriptionOfferDetails offer = (SubscriptionOfferDetails) next;
                if (offer.getOfferId() != null && offer.getPricingPhases().getPricingPhaseList().size() > 1) {
                    found = next;
                    break;
                }
            } else {
                found = null;
                break;
            }
        }
        return found != null;
    }

    /**
     * Takes the first offer with an id and several phases, then its first phase with recurrence
     * mode FINITE_RECURRING (2) and a billing cycle count of exactly 1. It returns null when there
     * is no such offer or phase.
     */
    public static final String getFreeTrialText(ProductDetails productDetails) {
        Intrinsics.checkNotNullParameter(productDetails, "<this>");
        List<SubscriptionOfferDetails> offerList = productDetails.getSubscriptionOfferDetails();
        String string = null;
        if (offerList != null) {
            SubscriptionOfferDetails trialOffer = null;
            for (SubscriptionOfferDetails pricingOffer : offerList) {
                if (pricingOffer.getOfferId() != null && pricingOffer.getPricingPhases().getPricingPhaseList().size() > 1) {
                    trialOffer = pricingOffer;
                    break;
                }
            }
            SubscriptionOfferDetails pricingOffer2 = trialOffer;
            if (pricingOffer2 != null) {
                List pricingPhaseList = pricingOffer2.getPricingPhases().getPricingPhaseList();
                Intrinsics.checkNotNullExpressionValue(pricingPhaseList, "getPricingPhaseList(...)");
                Iterator iterator = pricingPhaseList.iterator();
                PricingPhase matchedPhase = null;
                while (iterator.hasNext()) {
                    PricingPhase next = (PricingPhase) iterator.next();
                    PricingPhase pricingPhase = next;

                    if (pricingPhase.getRecurrenceMode() == 2 && pricingPhase.getBillingCycleCount() == 1) {
                        matchedPhase = next;
                        break;
                    }
                }
                PricingPhase trialPhase = matchedPhase;
                if (trialPhase == null) {
                    return null;
                }

                // Only a free phase (0 micros) gives text; a paid intro phase leaves string null,
                // so the method returns null.
                if (trialPhase.getPriceAmountMicros() == 0) {
                    String billingPeriod = trialPhase.getBillingPeriod();
                    Intrinsics.checkNotNullExpressionValue(billingPeriod, "getBillingPeriod(...)");
                    int totalDays = 0;

                    Integer days = parseDurationCount(billingPeriod, "D");
                    int daysCount = days != null ? days.intValue() : 0;

                    totalDays = daysCount;
                    int weeksCount = 0;
                    Integer weeks = parseDurationCount(billingPeriod, "W");
                    if (weeks != null) {
                        weeksCount = weeks.intValue();
                    }
                    // Weeks count as 7 days and months as 30 days: "P7D" gives 7, "P2W" gives 14,
                    // "P1M" gives 30, while "P1Y" matches none of D, W and M and gives 0. The
                    // total goes with the resource id to BillingUtils.getString.
                    totalDays += weeksCount * 7;
                    int monthsCount = 0;
                    Integer months = parseDurationCount(billingPeriod, "M");
                    if (months != null) {
                        monthsCount = months.intValue();
                    }
                    totalDays += monthsCount * 30;
                    string = BillingUtils.getString(2131951795, totalDays);
                }
                return string;
            }
        }
        return null;
    }
}
