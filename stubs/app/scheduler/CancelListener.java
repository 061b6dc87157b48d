// Stand-in for kotlinx.coroutines' NotCompleted marker (internal to kotlinx), as the copied
// app.scheduler.CancelHandler names it; only that dead copy uses it.
package app.scheduler;

public interface CancelListener {
}
