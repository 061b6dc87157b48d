/*
 * Reads the running device's API level from Build.VERSION.SDK_INT through one static getter, so
 * callers can branch on it.
 */
package app.sdk;

import android.os.Build;

/**
 * The Android API level the app runs on.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static int get() {
        return Build.VERSION.SDK_INT;
    }
}
