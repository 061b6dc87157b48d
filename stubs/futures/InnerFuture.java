// Stand-in for androidx.concurrent-futures' AbstractResolvableFuture as the SafeFuture delegate
// (setException is not public there), as app.text.FontLoadLambda's dead default mode names it.
package futures;

public class InnerFuture {
    public boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    /**
     * Does nothing and returns false, where AbstractResolvableFuture completes the future with the
     * throwable and returns true if it was not yet done.
     */
    public boolean setException(Throwable throwable) {
        return false;
    }
}
