/*
 * Registered under the key passed to the constructor. handleException returns without logging or
 * rethrowing, so failures routed here leave no trace.
 */
package app.text;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Error handler that ignores every exception it receives.
 */
public final class NoOpErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public NoOpErrorHandler(CoroutineContext.Key key) {
        super(key);
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable th) {
    }
}
