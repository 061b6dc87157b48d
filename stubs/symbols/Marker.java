// Stand-in for kotlinx.coroutines.internal.Symbol (internal to kotlinx), the marker type that the
// copied app.scheduler.DelayedTask names; only that dead copy uses it.
package symbols;

/**
 * Has no name and no toString, unlike Symbol, which prints its name.
 */
public final class Marker {
}
