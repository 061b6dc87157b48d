// Stand-in for the resumeUndispatched call on kotlinx.coroutines' CancellableContinuation as the
// copied app.scheduler.TimeoutTask names it (its owner is the TaskOwner stand-in, not a real
// dispatcher); only that dead copy uses it.
package app.scheduler;

public interface Scheduler {
    void resume(TaskOwner owner);
}
