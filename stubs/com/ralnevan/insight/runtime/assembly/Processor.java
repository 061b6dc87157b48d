// Stand-in for the bundled crash-report SDK ("npth" collector): Processor: hands the event back unchanged.
package com.ralnevan.insight.runtime.assembly;

import android.content.Context;
import com.ralnevan.insight.entity.Event;

public class Processor {
    public Processor(Context context, Environment environment, Storage storage) {
    }

    public Event handle(Event event, Callback callback, boolean isAnother) {
        return event;
    }

    public interface Callback {
    }
}
