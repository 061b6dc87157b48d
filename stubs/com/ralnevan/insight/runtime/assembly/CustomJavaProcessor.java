// Stand-in for the bundled crash-report SDK ("npth" collector): CustomJavaProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class CustomJavaProcessor extends Processor {
    public CustomJavaProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
