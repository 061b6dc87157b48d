/*
 * Stateless static helpers behind a private constructor, so the class is never instantiated and
 * each call works only on its arguments.
 */
package android.support.v4.media;

import java.util.List;

/**
 * Not part of the support library: small list and text helpers of the app's own code.
 */
public final class ListTextUtils {
    private ListTextUtils() {
    }

    /**
     * The n-th element counted from the end (1 is the last), e.g. the media id that ends a photo
     * picker uri's path segments.
     */
    public static Object fromEnd(List list, int n) {
        // n counts from 1 at the end: with a list of size 5, n 1 reads index 4; n 0 or n above the
        // size throws IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    /**
     * Appends the number and the closing character and returns the text, e.g.
     * "FontWeight(weight=" with 400 and ')' gives "FontWeight(weight=400)".
     */
    public static String appendAndClose(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
