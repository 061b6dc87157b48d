// Stand-in for the bundled crash-report SDK ("npth" collector): NativeProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class NativeProcessor extends Processor {
    public NativeProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
