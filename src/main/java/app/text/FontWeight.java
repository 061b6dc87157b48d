/*
 * A value type for font weights from 1 to 1000, compared and ordered by its number. Nine shared
 * instances for 100 to 900 are built at class load. NORMAL is 400, SEMI_BOLD is 600, and ALL lists
 * the nine in ascending order.
 */
package app.text;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import ads.util.TextHelper;

import java.util.List;

public final class FontWeight implements Comparable {
    public final int weight;

    public static final FontWeight SEMI_BOLD;
    public static final FontWeight NORMAL;
    public static final List ALL;

    static {
        FontWeight thin = new FontWeight(100);
        FontWeight extraLight = new FontWeight(200);
        FontWeight light = new FontWeight(300);
        FontWeight regular = new FontWeight(400);
        FontWeight medium = new FontWeight(500);
        FontWeight semiBold = new FontWeight(600);
        FontWeight bold = new FontWeight(700);
        FontWeight extraBold = new FontWeight(800);
        FontWeight black = new FontWeight(900);

        SEMI_BOLD = semiBold;
        NORMAL = regular;
        ALL = ArraysKt.asList(new FontWeight[]{thin, extraLight, light, regular, medium, semiBold, bold, extraBold, black});
    }

    public FontWeight(int weight) {
        this.weight = weight;
        // Although the field is assigned before the check, an out-of-range value still fails
        // construction. 0 and 1001 throw, while 1 and 1000 are accepted.
        if (1 > weight || weight >= 1001) {
            String s = TextHelper.concatWithInt(weight, "Font weight can be in range [1, 1000]. Current value: ");
            throw new IllegalArgumentException(s);
        }
    }

    @Override
    public final int compareTo(Object obj) {
        // Comparing with anything other than a FontWeight throws a ClassCastException.
        FontWeight fontWeight = (FontWeight) obj;
        return Intrinsics.compare(this.weight, fontWeight.weight);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontWeight)) {
            return false;
        }
        return this.weight == ((FontWeight) obj).weight;
    }

    @Override
    public final int hashCode() {
        // The weight itself serves as the hash, which matches equals since both look only at the
        // weight.
        return this.weight;
    }

    @Override
    public final String toString() {
        return android.support.v4.media.ListTextUtils.appendAndClose(new StringBuilder("FontWeight(weight="), this.weight, ')');
    }
}
