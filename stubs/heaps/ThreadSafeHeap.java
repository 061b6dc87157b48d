// Stand-in for kotlinx.coroutines.internal.ThreadSafeHeap as the copied app.scheduler.DelayedTask
// uses it: its array and add are not public in kotlinx. Only that dead copy and ScheduledHeap name it.
package heaps;

import app.scheduler.DelayedTask;

public class ThreadSafeHeap {
    public DelayedTask[] items;

    /**
     * Adds nothing, where kotlinx's heap inserts the node in its order.
     */
    public void add(DelayedTask node) {
    }

    public boolean remove(DelayedTask node) {
        return false;
    }
}
