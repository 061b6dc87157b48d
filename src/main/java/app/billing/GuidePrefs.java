/*
 * A singleton with two PrefDelegate-backed properties, an int count created with 0 and a long time
 * created with 0L, whose reflection entries sit in $$delegatedProperties in that order. When the
 * class initializes, it reads the count once into sessionGuideTimes and wraps BillingConfigFactory
 * in a lazy billing config.
 */
package app.billing;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import delegate.PrefDelegate;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

public final class GuidePrefs {

    public static final KProperty[] $$delegatedProperties = new KProperty[]{new MutablePropertyReference1Impl(GuidePrefs.class, "userGuideTimes", "getUserGuideTimes()I", 0), new MutablePropertyReference1Impl(GuidePrefs.class, "lastGuideTime", "getLastGuideTime()J", 0)};
    public static final GuidePrefs INSTANCE = new GuidePrefs();
    public static final PrefDelegate userGuideTimes$delegate = new PrefDelegate(0);
    public static final PrefDelegate lastGuideTime$delegate = new PrefDelegate(0L);

    static {
        // This must run after the static fields above, since it reads INSTANCE and
        // userGuideTimes$delegate, and Java runs static initializers in text order.
        sessionGuideTimes = ((Number) userGuideTimes$delegate.getValue(INSTANCE, $$delegatedProperties[0])).intValue();
        billingConfig$delegate = LazyKt.lazy(BillingConfigFactory.INSTANCE);
    }

    public GuidePrefs() {}

    public static final Lazy billingConfig$delegate;
    public static final int sessionGuideTimes;
}
