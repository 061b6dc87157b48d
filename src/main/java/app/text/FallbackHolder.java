/*
 * Holds a shared AnalyticsTracker, built with 3 when the class loads.
 */
package app.text;

import core.ConstantCache;

public abstract class FallbackHolder {
    public static final AnalyticsTracker fallbackLogger = new AnalyticsTracker(3);

    static {
        new ConstantCache();
    }
}
