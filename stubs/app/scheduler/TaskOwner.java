// Stand-in for kotlinx.coroutines.EventLoopImplBase's private field updaters (_queue, _isCompleted),
// as the copied app.scheduler.DelayedTask names them; only that dead copy uses it.
package app.scheduler;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class TaskOwner {
    public static final AtomicReferenceFieldUpdater queueUpdater = AtomicReferenceFieldUpdater.newUpdater(TaskOwner.class, Object.class, "_queue");
    public static final AtomicIntegerFieldUpdater completedUpdater = AtomicIntegerFieldUpdater.newUpdater(TaskOwner.class, "_isCompleted");

    private volatile Object _queue;
    private volatile int _isCompleted;
}
