// Stand-in for kotlinx.coroutines internals as the copied app.scheduler classes name them: the
// private REMOVED_TASK marker (EventLoop.common.kt) and the internal hexAddress (Debug.kt).
package app.scheduler;

import symbols.Marker;

public final class DebugUtils {
    public static final Marker removed = new Marker();

    public static String hexAddress(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}
