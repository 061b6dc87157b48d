// Stand-in for the bundled crash-report SDK ("npth" collector): DartProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class DartProcessor extends Processor {
    public DartProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
