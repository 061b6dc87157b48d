// Stand-in for androidx.concurrent-futures' CallbackToFutureAdapter.Completer (its fields are
// package-private), as app.text.FontLoadLambda's dead default mode names it.
package futures;

public final class FutureCompleter {
    public boolean attempted;
    public Object tag;
    public GuardedFuture future;
    public Object cancellationFuture;
}
