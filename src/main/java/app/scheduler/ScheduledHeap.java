package app.scheduler;

import kotlinx.coroutines.internal.ThreadSafeHeap;

public final class ScheduledHeap extends ThreadSafeHeap {

    /**
     * Lower bound for due times. It is written only under the heap lock in scheduleTo.
     */
    public long nextTime;
}
