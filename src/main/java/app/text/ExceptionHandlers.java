/*
 * Creates one NoOpErrorHandler at class load, keyed by CoroutineExceptionHandler.Key so that
 * coroutine contexts find it as their exception handler.
 */
package app.text;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Holds the shared no-op exception handler.
 */
public final class ExceptionHandlers {
    public static final NoOpErrorHandler exceptionHandler;

    static {
        CoroutineExceptionHandler.Key context = CoroutineExceptionHandler.Key;
        exceptionHandler = new NoOpErrorHandler(context);
    }
}
