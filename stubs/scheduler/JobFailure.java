// Stand-in for kotlinx.coroutines' CompletedExceptionally (internal there), as
// app.text.FontLoadLambda's dead default mode names it.
package scheduler;

public class JobFailure {
    public final Throwable cause;

    public JobFailure(Throwable cause) {
        this.cause = cause;
    }
}
