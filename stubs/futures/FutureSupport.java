// Stand-in for androidx.concurrent-futures' AbstractResolvableFuture internals (NULL, ATOMIC_HELPER,
// complete; all non-public), as app.text.FontLoadLambda's dead default mode names them.
package futures;

public final class FutureSupport {
    public static final Object NULL_VALUE = new Object();
    public static final Helper helper = new Helper();

    public static void complete(InnerFuture future) {
    }

    public static final class Helper {
        public boolean compareAndSetValue(InnerFuture future, Object expect, Object update) {
            // Always false and sets nothing, where the real helper swaps in update when the value
            // is expect.
            return false;
        }
    }
}
