package app.scheduler;

import kotlin.Unit;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.EventLoopImplBase;

public final class TimeoutTask extends EventLoopImplBase.DelayedTask {

    public final EventLoopImplBase owner;

    public final CancellableContinuation scheduler;

    /**
     * The task starts with index -1, before scheduleTo places it in a heap.
     */
    public TimeoutTask(EventLoopImplBase owner, long nanos, CancellableContinuation scheduler) {
        super(nanos);
        this.owner = owner;
        nanoTime = nanos;
        setIndex(-1);
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        // When the delay expires, the owner is resumed on the scheduler.
        scheduler.resumeUndispatched(owner, Unit.INSTANCE);
    }

    @Override
    public final String toString() {
        return super.toString() + scheduler;
    }
}
