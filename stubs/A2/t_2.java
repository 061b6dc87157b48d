// Stand-in for kotlinx.serialization's internal ConcurrentHashMapCache and
// ConcurrentHashMapParametrizedCache (Caching.kt; one shrunk name for both), as the copied
// app.serialization.SerializerCache names them; only that dead copy uses it.
package A2;

public final class t_2 implements n0_2, b0_2 {
    /**
     * Drops compute, so nothing is ever computed or cached, unlike kotlinx's caches, which call it
     * on a miss.
     */
    public t_2(Object compute) {
    }
}
