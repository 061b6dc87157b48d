// Stand-in for two library internals that the shrunk code names BaseKind: kotlinx.serialization's
// SerialKind (a sealed class, so the copied kinds in app.descriptor can't extend the real one) and
// the ads-adservices-java coroutine adapter (Deferred.asListenableFuture; ads-adservices is on
// Google's Maven only). Only the copied dead code names it.
package app.common;

import com.google.common.util.concurrent.ListenableFuture;

import kotlinx.coroutines.Deferred;

public abstract class BaseKind {

    public BaseKind(int callerClass) {
    }

    /**
     * Adapts the deferred to a future; nothing here calls it, so it gives none.
     */
    public static ListenableFuture toFuture(Deferred deferred) {
        // Always throws, whereas the library's asListenableFuture returns a future that completes
        // with the deferred's result.
        throw new UnsupportedOperationException("ads-adservices is not available here");
    }
}
