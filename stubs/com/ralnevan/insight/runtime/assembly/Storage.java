// Stand-in for the bundled crash-report SDK ("npth" collector): Storage.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class Storage {
    public Storage(Context context) {
    }
}
