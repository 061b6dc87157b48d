/*
 * Singleton whose getVersion returns SdkVersion.get() on each call.
 */
package app.version;

import app.sdk.SdkVersion;

public final class AppVersion {
    public static final AppVersion INSTANCE = new AppVersion();

    public final int getVersion() {
        return SdkVersion.get();
    }
}
