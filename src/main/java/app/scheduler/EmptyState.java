/*
 * A job state with no listener list: getList always returns null, and the active flag set at
 * construction shows in toString as "Empty{Active}" or "Empty{New}".
 */
package app.scheduler;

import kotlinx.coroutines.NodeList;

public final class EmptyState implements JobState {
    public final boolean active;

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final NodeList getList() {
        return null;
    }

    @Override
    public final String toString() {
        return "Empty{" + (isActive() ? "Active" : "New") + '}';
    }

    public EmptyState(boolean active) {
        this.active = active;
    }

}
