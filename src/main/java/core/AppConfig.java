/*
 * Keeps the night-mode bits of the application configuration in a static field, filled when the
 * class is loaded and again by refresh(). Masking uiMode with UI_MODE_NIGHT_MASK drops the other
 * bits, such as the UI mode type, so a device in car mode at night still reads UI_MODE_NIGHT_YES.
 */
package core;

import android.content.res.Configuration;

/**
 * The night-mode bits of the application's configuration (Configuration.UI_MODE_NIGHT_YES, _NO or
 * _UNDEFINED), read when the class is first used. Screens read nightMode before they pick
 * drawables; refresh() reads it again.
 */
public final class AppConfig {

    public static int nightMode = read();

    private AppConfig() {
    }

    public static void refresh() {
        nightMode = read();
    }

    private static int read() {
        try {
            return AppContext.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        } catch (IllegalStateException notStarted) {
            // Before the Application has called AppContext.init.
            return Configuration.UI_MODE_NIGHT_UNDEFINED;
        }
    }
}
