/*
 * An abstract coroutine dispatcher with a lazily created FIFO queue, where each processNextTask
 * call runs at most one task. It keeps one long use count: unconfined uses add 2^32 and others add
 * 1. Delayed tasks go to SharedExecutor.
 */
package app.scheduler;

import kotlin.collections.ArrayDeque;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class EventLoop extends CoroutineDispatcher {
    public final void decrementUseCount(boolean isUnconfinedQueueDrained) {
        // With one unconfined use and two plain uses the count is 4294967298; dropping a plain use
        // leaves 4294967297, which is still above zero.
        useCount -= isUnconfinedQueueDrained ? 4294967296L : 1L;
        if (useCount > 0)
            return;
        if (shutdownRequested)
            shutdown();
    }

    public final void enqueue(Task task) {
        ArrayDeque queue = this.queue;
        if (queue == null) {
            queue = new ArrayDeque();
            this.queue = queue;
        }
        queue.addLast(task);
    }

    public abstract Thread getThread();

    public abstract void shutdown();

    public final void incrementUseCount(boolean unconfined) {
        useCount += unconfined ? 4294967296L : 1L;
        if (unconfined)
            return;
        // Only a plain increment sets shutdownRequested, so shutdown runs only after a plain use
        // was counted and the count has fallen to zero or below.
        shutdownRequested = true;
    }

    public final boolean isUnconfined() {
        return useCount >= 4294967296L;
    }

    public abstract long getNextTime();

    /**
     * Returns false when the queue was never created or is empty, and true after running exactly
     * one task.
     */
    public final boolean processNextTask() {
        ArrayDeque queue = this.queue;
        if (queue == null)
            return false;
        Task task = (Task) (queue.isEmpty() ? null : queue.removeFirst());
        if (task != null) {
            task.run();
            return true;
        }
        return false;
    }

    public void scheduleDelayed(long time, DelayedTask delayedTask) {
        SharedExecutor.INSTANCE.schedule(time, delayedTask);
    }

    public static final int BASE = 0;

    public long useCount;

    public boolean shutdownRequested;

    public ArrayDeque queue;
}
