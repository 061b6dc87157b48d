/*
 * Provides one lazily created tracker for the whole process; logEvent writes each event name to
 * the info log.
 */
package app.task;

import android.content.Context;
import android.util.Log;

/**
 * Records user actions by name. There is no analytics service in this build, so each event is
 * written to the log under the tag "AnalyticsTracker".
 */
public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";
    private static volatile AnalyticsTracker instance;

    private AnalyticsTracker() {
    }

    /**
     * The one tracker of the process. The context is accepted for the callers' sake; logging
     * needs none.
     */
    public static AnalyticsTracker getInstance(Context context) {
        // Double-checked locking: because the field is volatile, the unlocked read can skip the
        // lock once it is set, and the second null check stops two threads that both saw null from
        // each creating a tracker.
        if (instance == null) {
            synchronized (AnalyticsTracker.class) {
                if (instance == null) {
                    instance = new AnalyticsTracker();
                }
            }
        }
        return instance;
    }

    public void logEvent(String name) {
        Log.i(TAG, "event: " + name);
    }
}
