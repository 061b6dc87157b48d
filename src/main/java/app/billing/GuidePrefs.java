package app.billing;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import app.task.AnalyticsTracker;

public final class GuidePrefs {

    /**
     * Order matters: index 0 is the guide count and index 1 the last guide time, matching the
     * stores below.
     */
    public static final KProperty[] properties = new KProperty[]{new e2.k_2(GuidePrefs.class, "userGuideTimes", "getUserGuideTimes()I", 0), new e2.k_2(GuidePrefs.class, "lastGuideTime", "getLastGuideTime()J", 0)};
    public static final GuidePrefs INSTANCE = new GuidePrefs();
    public static final AnalyticsTracker userGuideTimesStore = new AnalyticsTracker(0);
    public static final AnalyticsTracker lastGuideTimeStore = new AnalyticsTracker(0L);

    static {
        // Read once during class initialization, so later changes to the store are not seen
        // through this field.
        userGuideTimes = ((Number) userGuideTimesStore.getValue(INSTANCE, properties[0])).intValue();
        // The config is built on first access, not at class load.
        guideConfig = LazyKt.lazy(BillingConfigFactory.INSTANCE);
    }

    public GuidePrefs() {}

    public static final Lazy guideConfig;
    public static final int userGuideTimes;
}
