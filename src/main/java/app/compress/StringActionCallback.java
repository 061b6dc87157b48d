/*
 * Shared one-argument Kotlin function that only checks its argument is a non-null String and
 * returns Unit.
 */
package app.compress;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StringActionCallback extends Lambda implements Function1 {
	public static final StringActionCallback INSTANCE = new StringActionCallback(1);
	public StringActionCallback(int arity) {
		super(arity);
	}

	@Override
	public final Object invoke(Object string) {
		// A null argument throws here, and a non-String one fails the cast.
		Intrinsics.checkNotNullParameter((String) string, "it");
		return Unit.INSTANCE;
	}
}
