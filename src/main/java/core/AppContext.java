/*
 * Holds the application context in a volatile static that init sets once, for code that has no
 * Context of its own. init also keeps two launch counters in preferences through PrefDelegate,
 * which itself calls AppContext.getContext(). The context must therefore be stored before the
 * counters are touched. findActivity unwraps a view's context to reach its hosting
 * FragmentActivity.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import delegate.PrefDelegate;
import kotlin.jvm.internal.MutablePropertyReference0Impl;
import kotlin.reflect.KProperty;

/**
 * The application context for code that has no Context of its own, the debug flag, and the launch
 * counters kept in preferences. The Application calls init(this) first thing in onCreate.
 */
public final class AppContext {

    /**
     * Index 0 is the first launch time (ms), index 1 the number of launches, matching the two
     * delegates below.
     */
    public static final KProperty[] $$delegatedProperties = new KProperty[]{
            new MutablePropertyReference0Impl(AppContext.class, "firstLaunchTime", "getFirstLaunchTime()J", 0),
            new MutablePropertyReference0Impl(AppContext.class, "launchCount", "getLaunchCount()I", 0)};
    /**
     * PrefDelegate uses the names in $$delegatedProperties, "firstLaunchTime" and "launchCount",
     * as preference keys, so renaming those references changes which stored keys are read.
     */
    public static final PrefDelegate firstLaunchTime$delegate = new PrefDelegate(0L);
    public static final PrefDelegate launchCount$delegate = new PrefDelegate(0);

    private static volatile Context context;

    private AppContext() {
    }

    /**
     * Keeps the application context and counts this launch: the first launch also stores its time.
     * A second call in the same process changes nothing.
     */
    public static synchronized void init(Context appContext) {
        // The check and the assignment run under the class lock, so two threads calling init
        // record one launch, not two.
        if (context != null) {
            return;
        }
        // Falls back to the given context itself when getApplicationContext() returns null.
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
        // The time is written only while the stored value is still the default 0, so later
        // launches keep the first launch's time.
        if (((Number) firstLaunchTime$delegate.getValue(null, $$delegatedProperties[0])).longValue() == 0L) {
            firstLaunchTime$delegate.setValue(null, $$delegatedProperties[0], System.currentTimeMillis());
        }
        int launches = ((Number) launchCount$delegate.getValue(null, $$delegatedProperties[1])).intValue();
        // A stored 4 becomes 5 on this launch. Outside a PrefsTransaction, the new value is
        // written straight to preferences with apply().
        launchCount$delegate.setValue(null, $$delegatedProperties[1], launches + 1);
    }

    /**
     * The application context. Throws if the Application has not called init yet.
     */
    public static Context getContext() {
        Context current = context;
        if (current == null) {
            throw new IllegalStateException("AppContext.init(application) has not been called");
        }
        return current;
    }

    /** Same as getContext(). */
    public static Context get() {
        return getContext();
    }

    /** True when the app is built debuggable. */
    public static boolean isDebug() {
        Context current = context;
        // Reads the flag from the stored context and returns false before init, instead of
        // throwing as getContext() would.
        return current != null && (current.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The FragmentActivity a view is shown in, found by unwrapping the view's context; null when
     * the view is not inside one.
     */
    public static FragmentActivity findActivity(View view) {
        Context current = view.getContext();
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                // Stops at the first Activity it meets; if that activity is not a
                // FragmentActivity, the result is null and the search goes no further.
                return current instanceof FragmentActivity ? (FragmentActivity) current : null;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }
}
