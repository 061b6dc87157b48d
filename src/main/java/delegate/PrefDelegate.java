/*
 * Maps a Kotlin delegated property to one entry of the FILE preferences, keyed by the property's
 * name. Inside a transaction, reads and writes go through PrefsTransaction.pending, a map from
 * file to keys, under that map's lock. A value set during the transaction is therefore seen by
 * later reads before it reaches the preferences. Outside a transaction, reads fall back to the
 * default when the key is absent, and writes go through PrefsTransaction.putValue and apply().
 */
package delegate;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import core.AppContext;
import kotlin.reflect.KProperty;
import prefs.PrefsTransaction;

/**
 * A property stored in SharedPreferences (Kotlin `by PrefDelegate(default)`): file FILE, key = the
 * property's name, type = the default value's type (Boolean, Integer, Long, Float or String).
 * While PrefsTransaction.inTransaction is set, writes are collected in PrefsTransaction.pending
 * (read back from there) and written when the transaction ends.
 */
public final class PrefDelegate<T> {

    public static final String FILE = "app_prefs";

    public final T defaultValue;

    public PrefDelegate(T defaultValue) {
        this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T getValue(Object thisRef, KProperty<?> property) {
        String key = property.getName();
        // During a transaction, a key with no pending write falls through to the stored value, so
        // keys not touched in the transaction still read from the preferences.
        if (PrefsTransaction.inTransaction.get()) {
            synchronized (PrefsTransaction.pending) {
                Map<String, Object> values = PrefsTransaction.pending.get(FILE);
                if (values != null && values.containsKey(key)) {
                    return (T) values.get(key);
                }
            }
        }
        SharedPreferences prefs = AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        // An absent key returns defaultValue itself, without a typed read.
        if (!prefs.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The getter is chosen by the type of defaultValue, not of the stored value; a
        // PrefDelegate(0) reads with getInt, and SharedPreferences throws ClassCastException if
        // the key holds a long.
        if (defaultValue instanceof Boolean) {
            value = prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = prefs.getFloat(key, (Float) defaultValue);
        } else {
            // Any other default type, including a null default, is read as a String.
            value = prefs.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public void setValue(Object thisRef, KProperty<?> property, T value) {
        String key = property.getName();
        if (PrefsTransaction.inTransaction.get()) {
            synchronized (PrefsTransaction.pending) {
                Map<String, Object> values = PrefsTransaction.pending.get(FILE);
                if (values == null) {
                    values = new LinkedHashMap<>();
                    PrefsTransaction.pending.put(FILE, values);
                }
                // A later write to the same key in one transaction replaces the earlier value, and
                // the LinkedHashMap keeps keys in the order they were first written.
                values.put(key, value);
            }
            return;
        }
        SharedPreferences.Editor editor = AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE).edit();
        PrefsTransaction.putValue(editor, key, value);
        // apply() writes to disk in the background, but the in-memory preferences hold the value
        // at once, so a getValue right after returns it.
        editor.apply();
    }
}
