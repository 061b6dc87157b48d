// Stand-in for androidx.concurrent-futures' CallbackToFutureAdapter.SafeFuture (package-private), as
// app.text.FontLoadLambda's dead default mode names it.
package futures;

public final class GuardedFuture {
    public InnerFuture delegate;
}
