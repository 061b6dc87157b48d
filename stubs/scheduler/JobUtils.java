// Stand-in for kotlinx.coroutines' unboxState (internal there), as app.text.FontLoadLambda's dead
// default mode names it.
package scheduler;

public final class JobUtils {
    public static Object unbox(Object state) {
        // Returns state unchanged, where kotlinx's unboxState unwraps an IncompleteStateBox to its
        // inner state.
        return state;
    }
}
