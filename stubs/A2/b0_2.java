// Stand-in for kotlinx.serialization's internal ParametrizedSerializerCache interface (Caching.kt), as
// the copied app.serialization.SerializerCache names it; only that dead copy uses it.
package A2;

public interface b0_2 {
}
