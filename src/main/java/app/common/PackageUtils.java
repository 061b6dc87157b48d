/*
 * Stateless static helpers. isInstalled asks the PackageManager and turns its not-found exception
 * into false, and dpToPx scales by the display density.
 */
package app.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers about installed packages and screen density.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * True when a package of that name is installed. From Android 11 the package must be visible
     * to this app (a manifest <queries> entry), otherwise it reads as not installed.
     */
    public static boolean isInstalled(Context context, String packageName) {
        // Null input answers false instead of reaching the PackageManager.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Density-independent pixels to whole pixels, rounded.
     */
    public static int dpToPx(Context context, float dp) {
        // For example, 16dp at density 2.75 gives 44, and 10.5dp at density 1.5 gives 15.75,
        // rounded to 16.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
