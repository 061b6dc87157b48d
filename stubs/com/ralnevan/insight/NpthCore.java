// Stand-in for the bundled crash-report SDK ("npth" collector): NpthCore. The collector is never initialised here, so there is no context.
package com.ralnevan.insight;

import android.content.Context;

public final class NpthCore {
    public static Context getContext() {
        return null;
    }
}
