/*
 * Creates the worker threads for an executor. A counter shared by all threads made by one factory
 * numbers them in creation order, each thread is non-daemon, and its priority is lowered by a
 * fixed offset.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the threads of a pool "PoolTask #1", "PoolTask #2" ... and starts each at the given
 * priority offset below normal (1 gives one step lower, so UI work keeps precedence).
 */
public final class TaskThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger(1);
    private final int priorityDrop;

    public TaskThreadFactory(int priorityDrop) {
        this.priorityDrop = priorityDrop;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "PoolTask #" + count.getAndIncrement());
        thread.setDaemon(false);
        // Example: NORM_PRIORITY is 5, so an offset of 1 gives 4, and an offset of 10 would give
        // -5 and is clamped to MIN_PRIORITY (1).
        thread.setPriority(Math.max(Thread.MIN_PRIORITY, Thread.NORM_PRIORITY - priorityDrop));
        return thread;
    }
}
