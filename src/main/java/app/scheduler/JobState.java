/*
 * The state of a job: whether it is active, and its listener NodeList, which EmptyState reports as
 * null.
 */
package app.scheduler;

import kotlinx.coroutines.NodeList;

public interface JobState {
    NodeList getList();

    boolean isActive();
}
