package app.text;

import scheduler.EmptyContext;

/**
 * Holds the shared no-op exception handler.
 */
public final class ExceptionHandlers {
    /**
     * Keyed by the empty context instance and created once at class load.
     */
    public static final NoOpErrorHandler exceptionHandler;

    static {
        EmptyContext context = EmptyContext.INSTANCE;
        exceptionHandler = new NoOpErrorHandler(context);
    }
}
