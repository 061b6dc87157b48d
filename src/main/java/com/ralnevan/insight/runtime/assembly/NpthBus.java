/*
 * Routes crash and event reports to a processor chosen by report type, and bundles processed
 * reports into one payload with a device and app header. A lazily created process-wide instance
 * holds the context, an environment and a storage object, and every processor is built with these
 * three. Processors are created on first use for each type and then cached. Callers obtain the
 * instance once NpthCore has a context, call process or processWithCallback for each event, and
 * call packReports to merge the results.
 */
package com.ralnevan.insight.runtime.assembly;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.NpthCore;
import com.ralnevan.insight.NpthLog;
import com.ralnevan.insight.entity.Event;
import com.ralnevan.insight.entity.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class NpthBus {
    private Context context;
    private Environment environment;
    private Storage storage;
    /**
     * Cache keyed by crash type, filled only by getProcessor.
     */
    private Map<CrashType, Processor> processors = new HashMap<>();
    @SuppressLint("StaticFieldLeak")
    private static volatile NpthBus instance;

    private NpthBus(Context context) {
        this.context = context;
        // Failures while building the environment or storage are logged and swallowed, so either
        // can stay null and is then passed to processors as null.
        try {
            this.environment = Environment.create();
            storage = new Storage(context);
        } catch (Throwable e) {
            NpthLog.getInstance().error("NPTH_CATCH", e);
        }
    }

    /**
     * Returns the cached processor or builds one for the eight listed types; any other type yields
     * null, and nothing is cached for it.
     */
    private Processor getProcessor(CrashType crashType) {
        Processor processor = processors.get(crashType);
        if (processor != null) {
            return processor;
        }
        switch (crashType) {
            case NATIVE:
                processor = new NativeProcessor(context, environment, storage);
                break;
            case JAVA:
                processor = new JavaProcessor(context, environment, storage);
                break;
            case ANR:
                processor = new AnrProcessor(context, environment, storage);
                break;
            case DART:
                processor = new DartProcessor(context, environment, storage);
                break;
            case CUSTOM_JAVA:
                processor = new CustomJavaProcessor(context, environment, storage);
                break;
            case ENSURE:
                processor = new EnsureProcessor(context, environment, storage);
                break;
            case LAUNCH:
                processor = new LaunchProcessor(context, environment, storage);
                break;
            case BLOCK:
                processor = new BlockProcessor(context, environment, storage);
                break;
            default:
                break;
        }
        if (processor != null) {
            processors.put(crashType, processor);
        }
        return processor;
    }

    public static NpthBus getInstance() {
        if (instance == null) {
            // Throws until NpthCore supplies a context.
            Context context = NpthCore.getContext();
            if (context == null) {
                throw new IllegalArgumentException("NpthBus not init");
            }
            instance = new NpthBus(context);
        }
        return instance;
    }

    /**
     * A null type, or a type with no processor, returns the event unchanged; otherwise the
     * processor handles it with no callback and with isAnother set to false.
     */
    public Event process(CrashType crashType, Event event) {
        if (crashType == null) {
            return event;
        }
        Processor processor = getProcessor(crashType);
        if (processor != null) {
            return processor.handle(event, null, false);
        }
        return event;
    }

    /**
     * Routes like process but forwards the callback and the isAnother flag to the processor.
     */
    public Event processWithCallback(CrashType crashType, Event event, Processor.Callback callback, boolean isAnother) {
        if (crashType == null) {
            return event;
        }
        Processor processor = getProcessor(crashType);
        if (processor != null) {
            return processor.handle(event, callback, isAnother);
        }
        return event;
    }

    public Event packReports(List<Event> resultEvents, JSONArray allData) {
        // Returns null for a null or empty list; otherwise each event's JSON goes under data in
        // list order, and allData is stored as given under all_data.
        if (resultEvents == null || resultEvents.isEmpty()) {
            return null;
        }
        Event outEvent = new Event();
        JSONArray jsonArray = new JSONArray();
        for (Event subEvent : resultEvents) {
            jsonArray.put(subEvent.toJson());
        }
        outEvent.put("data", (Object) jsonArray);
        outEvent.put("all_data", (Object) allData);
        // The header is prepared, filled with device, app and runtime info, and finished in that
        // order before it is attached.
        Header header = Header.from(context);
        Header.prepare(header);
        header.collectDeviceInfo();
        header.collectAppInfo();
        header.collectRuntimeInfo();
        Header.finish(header);
        outEvent.setHeader(header);
        return outEvent;
    }
}
