// Stand-in for kotlinx.coroutines' JobSupport state access (internal there), as
// app.text.FontLoadLambda's dead default mode names it.
package scheduler;

public interface ScheduledJob {
    Object getState();
}
