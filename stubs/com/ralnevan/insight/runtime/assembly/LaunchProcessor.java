// Stand-in for the bundled crash-report SDK ("npth" collector): LaunchProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class LaunchProcessor extends Processor {
    public LaunchProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
