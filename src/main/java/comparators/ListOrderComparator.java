/*
 * Orders lists of three unrelated element types with one Comparator<Object>, choosing the rule by
 * kind, which the constructor limits to 4 through 11. compare casts both arguments to the type of
 * its kind, so a list holding other objects fails with ClassCastException. Product prices come
 * from basePriceMicros and media names from name(), so rows with no price or no name still sort.
 */
package comparators;

import com.android.billingclient.api.ProductDetails;

import java.util.Comparator;
import java.util.List;

import app.compress.VideoSizeOption;
import app.task.MediaItem2;

/**
 * The app's list orders, chosen by kind:
 * 4 billing products: cheapest first (base plan price for a subscription, one-time price for an
 * in-app product), ties by product id;
 * 5 video size options: most pixels first, ties by higher bit rate;
 * 6 / 7 media files: oldest / newest first (lastModified);
 * 8 / 9 media files: smallest / largest first (size);
 * 10 / 11 media files: name Z-A / A-Z (case-insensitive).
 */
public final class ListOrderComparator implements Comparator<Object> {

    public final int kind;

    public ListOrderComparator(int kind) {
        // Rejecting every other kind here means the default branch in compare only ever handles
        // kind 11.
        if (kind < 4 || kind > 11) {
            throw new IllegalArgumentException("Unknown comparator kind " + kind);
        }
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (kind) {
            case 4: {
                ProductDetails a = (ProductDetails) first;
                ProductDetails b = (ProductDetails) second;
                int byPrice = Long.compare(basePriceMicros(a), basePriceMicros(b));
                // For example, products at 990000 and 1990000 micros sort with 990000 first; two
                // products at the same price sort by product id, so "a" comes before "b".
                return byPrice != 0 ? byPrice : a.getProductId().compareTo(b.getProductId());
            }
            case 5: {
                VideoSizeOption a = (VideoSizeOption) first;
                VideoSizeOption b = (VideoSizeOption) second;
                // Width times height is computed as a long so large sizes cannot overflow an int.
                // b comes before a to make the order descending, e.g. 1920x1080 (2073600) before
                // 1280x720 (921600). Equal areas put the higher bitRate first.
                int byPixels = Long.compare((long) b.width * b.height, (long) a.width * a.height);
                return byPixels != 0 ? byPixels : Integer.compare(b.bitRate, a.bitRate);
            }
            case 6:
                return Long.compare(((MediaItem2) first).lastModified, ((MediaItem2) second).lastModified);
            case 7:
                // Arguments are swapped to reverse the order of kind 6, so the newest comes first.
                return Long.compare(((MediaItem2) second).lastModified, ((MediaItem2) first).lastModified);
            case 8:
                return Long.compare(((MediaItem2) first).size, ((MediaItem2) second).size);
            case 9:
                return Long.compare(((MediaItem2) second).size, ((MediaItem2) first).size);
            case 10:
                // The arguments are swapped to turn A-Z into Z-A; CASE_INSENSITIVE_ORDER treats
                // "clip" and "Clip" as equal, so a stable sort keeps those two in their input
                // order.
                return String.CASE_INSENSITIVE_ORDER.compare(name((MediaItem2) second), name((MediaItem2) first));
            default:
                return String.CASE_INSENSITIVE_ORDER.compare(name((MediaItem2) first), name((MediaItem2) second));
        }
    }

    /** Price of the base plan (the offer without an offer id), or the one-time price; MAX if none. */
    private static long basePriceMicros(ProductDetails productDetails) {
        ProductDetails.OneTimePurchaseOfferDetails oneTime = productDetails.getOneTimePurchaseOfferDetails();
        // A one-time offer is checked first, so an in-app product never reaches the subscription
        // loop.
        if (oneTime != null) {
            return oneTime.getPriceAmountMicros();
        }
        List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();
        if (offers != null) {
            for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
                // The base plan is the offer whose offer id is null, and its last pricing phase is
                // the one used. A base plan with phases of 0 and then 4990000 micros is therefore
                // ranked by 4990000.
                if (offer.getOfferId() == null && !phases.isEmpty()) {
                    return phases.get(phases.size() - 1).getPriceAmountMicros();
                }
            }
        }
        // A product with no priced base plan gets Long.MAX_VALUE and sorts after every priced one.
        return Long.MAX_VALUE;
    }

    /** The file name, or the last part of the path when the name is not set. */
    private static String name(MediaItem2 item) {
        if (item.fileName != null) {
            return item.fileName;
        }
        // A null path counts as empty. With no '/' in the path, lastIndexOf returns -1 and the
        // whole path is kept; "/storage/clip.mp4" gives "clip.mp4".
        String path = item.path == null ? "" : item.path;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
