/*
 * A one-argument Kotlin function that takes a result string and builds an event name from it and
 * the step number fixed at construction, then returns Unit.
 */
package app.billing;

import core.AppContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Kotlin lambdas

public final class GuideEventLogger extends Lambda implements Function1 {

    public final int step;

    public GuideEventLogger(int step) {
        super(1);
        this.step = step;
    }

    @Override
    public final Object invoke(Object r) {
        String r2 = (String) r;

        Intrinsics.checkNotNullParameter(r, "r");
        int guideStep = step;
        r2.equals("Success");
        // For step 3 and result "Success" this gives "Iap_MainGuide3_Success".
        String str = "Iap_MainGuide" + guideStep + "_" + r2;
        Intrinsics.checkNotNullParameter(str, "event");
        AppContext.getContext();
        return Unit.INSTANCE;
    }
}
