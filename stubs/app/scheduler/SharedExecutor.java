// Stand-in for kotlinx.coroutines' DefaultExecutor (internal to kotlinx; its schedule takes its own
// DelayedTask type), as the copied app.scheduler.EventLoop names it; it schedules nothing.
package app.scheduler;

public final class SharedExecutor {
    public static final SharedExecutor INSTANCE = new SharedExecutor();

    /**
     * Drops the task, whereas kotlinx's DefaultExecutor runs a scheduled delayed task when its
     * time comes.
     */
    public void schedule(long time, DelayedTask delayedTask) {
    }
}
