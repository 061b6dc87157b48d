/*
 * A job state that holds the NodeList given at construction and always reports itself as not
 * active.
 */
package app.scheduler;

import kotlinx.coroutines.NodeList;

public final class ListState implements JobState {

    public final NodeList list;

    @Override
    public final NodeList getList() {
        return list;
    }

    public ListState(NodeList list) {
        this.list = list;
    }

    @Override
    public final boolean isActive() {
        return false;
    }
}
