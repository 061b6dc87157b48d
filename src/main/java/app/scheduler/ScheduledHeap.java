/*
 * A ThreadSafeHeap plus the nextTime floor that DelayedTask.scheduleTo moves and raises due times
 * to.
 */
package app.scheduler;

import heaps.ThreadSafeHeap;

public final class ScheduledHeap extends ThreadSafeHeap {

    public long nextTime;
}
