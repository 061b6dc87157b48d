/*
 * An immutable value holding one font weight adjustment. Equality and hash depend only on that
 * int, so instances with the same adjustment are interchangeable as map keys.
 */
package app.text;

public final class FontResolveInterceptor {
    public final int fontWeightAdjustment;

    public FontResolveInterceptor(int fontWeightAdjustment) {
        this.fontWeightAdjustment = fontWeightAdjustment;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontResolveInterceptor)) {
            return false;
        }
        return this.fontWeightAdjustment == ((FontResolveInterceptor) obj).fontWeightAdjustment;
    }

    @Override
    public final int hashCode() {
        return this.fontWeightAdjustment;
    }

    @Override
    public final String toString() {
        // For an adjustment of 100 this yields
        // AndroidFontResolveInterceptor(fontWeightAdjustment=100).
        return android.support.v4.media.ListTextUtils.appendAndClose(new StringBuilder("AndroidFontResolveInterceptor(fontWeightAdjustment="), this.fontWeightAdjustment, ')');
    }
}
