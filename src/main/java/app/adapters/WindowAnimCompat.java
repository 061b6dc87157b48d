/*
 * Static wrappers over newer platform calls for window insets animations and process exit history.
 * Each makes exactly one call without checking the API level.
 */
package app.adapters;

import android.app.ActivityManager;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class WindowAnimCompat {

    public static void applyInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static List getHistoricalExitReasons(ActivityManager am) {
        // A null package name with pid 0 and maxNum 0 asks for all recorded exit reasons of the
        // caller's own package.
        return am.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static List getHistoricalExitReasonsByProcess(ActivityManager am, String processName) {
        // processName goes in the package name position, and at most 10 records are returned, most
        // recent first.
        return am.getHistoricalProcessExitReasons(processName, 0, 10);
    }

    public static void noOp() {
    }

    public static WindowInsetsAnimation.Bounds createInsetsBounds(Insets insets, Insets insets1) {
        return new WindowInsetsAnimation.Bounds(insets, insets1);
    }

    public static WindowInsetsAnimation createInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
