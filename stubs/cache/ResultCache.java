// Stand-in for Compose ui-text's typeface result cache (Compose can't be had here), as
// app.text.FontLoadLambda's dead mode 1 names it.
package cache;

public final class ResultCache {
    /**
     * Keeps nothing, whereas Compose's typeface cache stores the result under its key.
     */
    public void put(Object key, Object value) {
    }

    public void remove(Object key) {
    }
}
