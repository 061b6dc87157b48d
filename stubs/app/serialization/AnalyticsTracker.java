// Stand-in for kotlinx.serialization's internal ClassValueCache and ClassValueParametrizedCache
// (Caching.kt; one shrunk name for both, which the shrinker shared with unrelated classes), as the
// copied app.serialization.SerializerCache names them; only that dead copy uses it. Not the app's
// app.task.AnalyticsTracker.
package app.serialization;

import A2.b0_2;
import A2.n0_2;

public final class AnalyticsTracker implements n0_2, b0_2 {
    /**
     * Drops compute, unlike kotlinx's ClassValue caches, which call it to fill each entry.
     */
    public AnalyticsTracker(Object compute) {
    }
}
