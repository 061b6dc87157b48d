// Stand-in for the bundled crash-report SDK ("npth" collector): EnsureProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class EnsureProcessor extends Processor {
    public EnsureProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
