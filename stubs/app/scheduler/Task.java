// Stand-in for kotlinx.coroutines' DispatchedTask (internal to kotlinx), as the copied
// app.scheduler.EventLoop names it; only that dead copy uses it.
package app.scheduler;

public abstract class Task implements Runnable {
}
