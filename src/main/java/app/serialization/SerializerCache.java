/*
 * Builds two static lookups once, at class load. serializerCache wraps
 * SerializerLookup.nonNullLookup, and parametrizedSerializerCache wraps
 * NonNullOrNullableLookup.nonNullLookup. The flag l.a decides whether each wrapper is an
 * AnalyticsTracker or a t_2. The nullable lookups are wrapped the same way, but those wrappers are
 * not stored.
 */
package app.serialization;

import A2.b0_2;
import A2.l;
import A2.n0_2;
import A2.t_2;


public abstract class SerializerCache {
    public static final n0_2 serializerCache;
    public static final b0_2 parametrizedSerializerCache;

    static {
        SerializerLookup serializerLookup = SerializerLookup.nonNullLookup;
        // Read once, so all four wrappers are built the same way.
        boolean enabled = l.a;
        serializerCache = enabled ? new AnalyticsTracker(serializerLookup) : new t_2(serializerLookup);
        SerializerLookup serializerLookup2 = SerializerLookup.nullableLookup;
        if (enabled) {
            new AnalyticsTracker(serializerLookup2);
        } else {
            new t_2(serializerLookup2);
        }
        NonNullOrNullableLookup nonNullOrNullableLookup = NonNullOrNullableLookup.nonNullLookup;
        parametrizedSerializerCache = enabled ? new AnalyticsTracker(nonNullOrNullableLookup) : new t_2(nonNullOrNullableLookup);
        NonNullOrNullableLookup nonNullOrNullableLookup2 = NonNullOrNullableLookup.nullableLookup;
        if (enabled) {
            new AnalyticsTracker(nonNullOrNullableLookup2);
        } else {
            new t_2(nonNullOrNullableLookup2);
        }
    }
}
