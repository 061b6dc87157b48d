// Stand-in for the bundled crash-report SDK ("npth" collector): JavaProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class JavaProcessor extends Processor {
    public JavaProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
