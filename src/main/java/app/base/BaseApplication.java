/*
 * Publishes the running Application through a static field and AppContext in onCreate. Until then
 * instance is null, and AppSettings.getInstance(null) throws in that window.
 */
package app.base;

import android.app.Application;

import core.AppContext;

/**
 * Base of the app's Application. It hands the application context to AppContext first thing, so
 * code without a Context of its own (billing, preferences, the toolbar) can reach it through
 * AppContext.get() / getContext().
 */
public class BaseApplication extends Application {

    /**
     * The running application, set when it is created.
     */
    public static BaseApplication instance;

    @Override
    public void onCreate() {
        // super runs first so the Application is fully set up before it is handed out.
        super.onCreate();
        instance = this;
        AppContext.init(this);
    }
}
