// Stand-in for the bundled crash-report SDK ("npth" collector): NpthLog (writes to logcat).
package com.ralnevan.insight;

import android.util.Log;

public final class NpthLog {
    private static final NpthLog INSTANCE = new NpthLog();

    public static NpthLog getInstance() {
        return INSTANCE;
    }

    public void error(String tag, Throwable throwable) {
        Log.e(tag, "crash reporter error", throwable);
    }
}
