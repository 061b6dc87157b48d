/*
 * A runnable task ordered by nanoTime and held in a ScheduledHeap. scheduleTo adds it while
 * holding both its own lock and the heap's, first moving the heap's nextTime bound and raising
 * nanoTime to at least that bound. dispose removes it from its heap and sets _heap to the removed
 * marker, after which scheduleTo refuses it and setHeap throws.
 */
package app.scheduler;

import heaps.ThreadSafeHeap;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlinx.coroutines.DisposableHandle;
import symbols.Marker;

public abstract class DelayedTask implements Runnable, Comparable, DisposableHandle {
    /**
     * Subtracts before comparing, so a time that has wrapped past Long.MAX_VALUE still sorts after
     * one just below it: for a = Long.MIN_VALUE and b = Long.MAX_VALUE, a - b wraps to 1 and a
     * sorts after b.
     */
    public final int compareTo(Object other) {
        DelayedTask delayedTask = this;
        DelayedTask delayedTask2 = (DelayedTask) other;
        long bLong = delayedTask2.nanoTime;
        long aLong = delayedTask.nanoTime;
        return aLong - bLong > 0L ? 1 : aLong - bLong < 0L ? -1 : 0;
    }

    @Override
    public final void dispose() {
        DelayedTask delayedTask = this;
        ThreadSafeHeap threadSafeHeap;
        synchronized (this) {
            Object heap = delayedTask._heap;
            Marker removed = DebugUtils.removed;
            // A second dispose finds the marker and does nothing.
            if (heap != removed) {
                if (heap instanceof ScheduledHeap) {
                    threadSafeHeap = (ScheduledHeap) heap;
                } else {
                    threadSafeHeap = null;
                }
                if (threadSafeHeap != null) {
                    threadSafeHeap.remove(delayedTask);
                }
                delayedTask._heap = removed;
            }
        }
    }

    public final void setHeap(ScheduledHeap scheduledHeap) {
        DelayedTask delayedTask = this;
        // A disposed task may not join a heap again; this throws IllegalArgumentException instead.
        if (delayedTask._heap == DebugUtils.removed) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        delayedTask._heap = scheduledHeap;
    }

    /**
     * Null when _heap holds no ThreadSafeHeap.
     */
    public final ThreadSafeHeap getHeap() {
        Object obj = _heap;
        if (obj instanceof ThreadSafeHeap) {
            return (ThreadSafeHeap) obj;
        } else {
            return null;
        }
    }

    public String toString() {
        return "Delayed[nanos=" + nanoTime + "]";
    }

    /**
     * Starts null, then holds the heap this task was given through setHeap, or DebugUtils.removed
     * once disposed; volatile, so getHeap, which takes no lock, sees the latest write.
     */
    private volatile Object _heap;

    public long nanoTime;

    public int index;

    /**
     * Returns 0 when added, 1 when the owner's completed flag is set, and 2 when this task was
     * disposed. With an empty heap and now 100, nextTime becomes 100 and a task due at 90 is
     * raised to 100. With the heap's first task at 80, nextTime 70 and now 100, now drops to 80
     * and nextTime rises to 80.
     */
    public final int scheduleTo(long now, ScheduledHeap delayed, TaskOwner owner) {
        synchronized (this) {
            if (_heap == DebugUtils.removed) {
                return 2;
            } else {
                // Locks are taken in the order task, then heap.
                synchronized (delayed) {
                    DelayedTask first;
                    if (delayed.items != null) {
                        first = delayed.items[0];
                    } else {
                        first = null;
                    }
                    AtomicReferenceFieldUpdater queueUpdater = TaskOwner.queueUpdater;
                    if (TaskOwner.completedUpdater.get(owner) != 0) {
                        return 1;
                    } else {
                        if (first == null) {
                            delayed.nextTime = now;
                        } else {
                            long firstTime = first.nanoTime;
                            // Differences are tested against zero, as in compareTo, so these min
                            // and max steps hold across wraparound.
                            if (firstTime - now < 0L) {
                                now = firstTime;
                            }
                            long tmp = delayed.nextTime;
                            if (now - tmp > 0L) {
                                delayed.nextTime = now;
                            }
                        }
                        long time = nanoTime;
                        long bound = delayed.nextTime;
                        if (time - bound < 0L) {
                            nanoTime = bound;
                        }
                        delayed.add(this);
                        return 0;
                    }
                }
            }
        }
    }
}
