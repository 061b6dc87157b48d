// Stand-in for the bundled crash-report SDK ("npth" collector): AnrProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class AnrProcessor extends Processor {
    public AnrProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
