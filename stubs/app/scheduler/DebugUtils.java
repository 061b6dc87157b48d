// Stand-in for kotlinx.coroutines' private REMOVED_TASK marker (EventLoop.common.kt), as the copied
// app.scheduler.DelayedTask names it; only that dead copy uses it.
package app.scheduler;

import symbols.Marker;

public final class DebugUtils {
    public static final Marker removed = new Marker();
}
