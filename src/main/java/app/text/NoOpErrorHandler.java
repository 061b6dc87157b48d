package app.text;

import contexts.BaseContextElement;
import contexts.ContextKey;
import contexts.ExecutionContext;
import scheduler.ErrorHandler;

/**
 * Error handler that ignores every exception it receives.
 */
public final class NoOpErrorHandler extends BaseContextElement implements ErrorHandler {

    public NoOpErrorHandler(ContextKey key) {
        super(key);
    }

    /**
     * The body is empty. A null throwable is accepted the same way as any other.
     */
    @Override
    public final void handleException(ExecutionContext context, Throwable th) {
    }
}
