/*
 * A single Kotlin function class whose kind, fixed at construction, selects one of three
 * behaviours, with one shared instance for each kind. Kind 0 takes a string and builds an event
 * name from it; for "Click" it builds "Iap_FreeTrail_Click". Kinds 1 and 2 take a SpanRange, call
 * prepare on it, colour it light gray, and set a normal-style span from its start to its end on
 * its builder. Every call returns Unit.
 */
package app.billing;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import core.AppContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.span.SpanRange;

// Kotlin lambdas

public final class TrialEventLogger extends Lambda implements Function1 {

    /**
     * Kind 0 builds the string event name; the other two instances are kinds 1 and 2.
     */
    public static final TrialEventLogger trialLogger = new TrialEventLogger(1, 0);
    public static final TrialEventLogger spanStyler = new TrialEventLogger(1, 1);
    public static final TrialEventLogger spanStyleHelper = new TrialEventLogger(1, 2);

    @Override
    public final Object invoke(Object r) {
        // Any kind other than 0 or 1 runs the default branch, which matches kind 1 step for step.
        switch (kind) {
            case 0: {
                String r2 = (String) r;

                Intrinsics.checkNotNullParameter(r, "r");
                String event = "Iap_FreeTrail_" + r2;
                Intrinsics.checkNotNullParameter(event, "event");
                AppContext.getContext();
                break;
            }
            case 1: {
                // The argument must be a SpanRange, or the cast throws ClassCastException.
                SpanRange range = (SpanRange) r;

                Intrinsics.checkNotNullParameter(range, "$this$nextAppendRich");
                range.prepare();
                range.color(Color.LTGRAY);
                // SPAN_INCLUSIVE_EXCLUSIVE: the span covers text typed at its start.
                range.builder.setSpan(new StyleSpan(Typeface.NORMAL), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
            default: {
                SpanRange range = (SpanRange) r;

                Intrinsics.checkNotNullParameter(range, "$this$nextAppendRich");
                range.prepare();
                range.color(Color.LTGRAY);
                range.builder.setSpan(new StyleSpan(Typeface.NORMAL), range.start, range.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                break;
            }
        }
        return Unit.INSTANCE;
    }

    public final int kind;

    /**
     * arity goes to Lambda; the shared instances pass 1, matching Function1.
     */
    public TrialEventLogger(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }
}
