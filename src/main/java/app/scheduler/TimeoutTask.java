/*
 * A delayed task due at the given nanos that calls scheduler.resume with its owner when run; index
 * starts at -1, and toString appends the scheduler.
 */
package app.scheduler;

public final class TimeoutTask extends DelayedTask {

    public final TaskOwner owner;

    public final Scheduler scheduler;

    public TimeoutTask(TaskOwner owner, long nanos, Scheduler scheduler) {
        super();
        this.owner = owner;
        nanoTime = nanos;
        index = -1;
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        scheduler.resume(owner);
    }

    @Override
    public final String toString() {
        return super.toString() + scheduler;
    }
}
