/*
 * Pairs a created typeface with a loaded flag; FontLoadLambda's caching mode stores only results
 * whose flag is true.
 */
package app.text;

/**
 * Wraps a font creation result.
 */
public final class TypefaceResult {

    public final Object value;

    public final boolean loaded;

    public TypefaceResult(Object value, boolean loaded) {
        this.value = value;
        this.loaded = loaded;
    }
}
