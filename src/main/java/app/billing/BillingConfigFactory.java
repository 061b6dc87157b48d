/*
 * A zero-argument Kotlin function whose shared INSTANCE builds a new BillingConfig on each invoke;
 * GuidePrefs hands it to a lazy delegate.
 */
package app.billing;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Kotlin lambdas

public final class BillingConfigFactory extends Lambda implements Function0 {

    public static final BillingConfigFactory INSTANCE = new BillingConfigFactory(0);

    public BillingConfigFactory(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return new BillingConfig();
    }
}
