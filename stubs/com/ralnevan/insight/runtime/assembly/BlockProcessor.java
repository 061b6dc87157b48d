// Stand-in for the bundled crash-report SDK ("npth" collector): BlockProcessor.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;

public class BlockProcessor extends Processor {
    public BlockProcessor(Context context, Environment environment, Storage storage) {
        super(context, environment, storage);
    }
}
