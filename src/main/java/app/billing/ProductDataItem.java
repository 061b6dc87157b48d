/*
 * Pairs an int type with an optional ProductDetails as a value object. Two items are equal when
 * both the type and the product are equal, and hashCode matches that, so it works as a set or map
 * key.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;
import com.android.billingclient.api.ProductDetails;

public final class ProductDataItem {
    public final int type;
    public final ProductDetails product;

    public ProductDataItem(int type, ProductDetails productDetails) {
        this.type = type;
        this.product = productDetails;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductDataItem)) {
            return false;
        }
        ProductDataItem productDataItem = (ProductDataItem) obj;
        if (this.type != productDataItem.type) {
            return false;
        }
        // Intrinsics.areEqual compares null-safely, so two items with the same type and null
        // products are equal.
        if (!Intrinsics.areEqual(this.product, productDataItem.product)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times type plus the product's hash, or plus 0 for a null product; type 2
        // with no product gives 62.
        int typeHash = this.type * 31;
        ProductDetails productDetails = this.product;
        return typeHash + (productDetails == null ? 0 : productDetails.hashCode());
    }

    @Override
    public final String toString() {
        return "ProductDataItem(type=" + this.type + ", product=" + this.product + ")";
    }
}
