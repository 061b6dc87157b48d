/*
 * Wraps a half-open range of a SpannableStringBuilder so styling code can clear earlier spans on
 * it and then colour it. Callers call prepare() before color(), so restyling the same range
 * replaces the foreground span instead of adding a second one over it.
 */
package app.span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

/**
 * A range [start, end) of a SpannableStringBuilder that styling code puts spans on.
 */
public final class SpanRange {
    public final SpannableStringBuilder builder;
    public final int start;
    public final int end;

    public SpanRange(SpannableStringBuilder builder, int start, int end) {
        this.builder = builder;
        this.start = start;
        this.end = end;
    }

    /**
     * Removes the character styles that cover exactly this range, so styling it again does not
     * stack spans.
     */
    public void prepare() {
        for (CharacterStyle span : builder.getSpans(start, end, CharacterStyle.class)) {
            // Only spans that start and end exactly on this range are removed; a span over a wider
            // or overlapping range stays, e.g. one on [0, 10) survives prepare() on [2, 5).
            if (builder.getSpanStart(span) == start && builder.getSpanEnd(span) == end) {
                builder.removeSpan(span);
            }
        }
    }

    /** Colours the range's text. */
    public void color(int color) {
        // Exclusive at both ends, so text inserted right at start or end does not take on the
        // colour.
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
