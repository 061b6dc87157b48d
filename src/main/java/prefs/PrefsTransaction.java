/*
 * Holds the shared state of a preference write batch in two static fields, and maps a value to the
 * editor method of its runtime type. The insertion-ordered map keeps preference files in the order
 * they were first written during the batch.
 */
package prefs;

import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Groups preference writes: while inTransaction is set, delegate.PrefDelegate puts its writes into
 * pending (preferences file name -> key -> value) instead of writing them; whoever ends the
 * transaction writes pending out with putValue and clears it.
 */
public final class PrefsTransaction {

    public static final LinkedHashMap<String, Map<String, Object>> pending = new LinkedHashMap<>();

    public static final AtomicBoolean inTransaction = new AtomicBoolean(false);

    private PrefsTransaction() {
    }

    /**
     * Puts value under key with the editor method of its type; null removes the key.
     */
    @SuppressWarnings("unchecked")
    public static void putValue(SharedPreferences.Editor editor, String key, Object value) {
        // The checks go by boxed type, so an Integer goes to putInt and a Long to putLong even for
        // the same number. A Double or any other type throws IllegalArgumentException before
        // anything is put under that key.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            throw new IllegalArgumentException("Unsupported preference type for " + key + ": " + value.getClass());
        }
    }
}
