// Stand-in for the Compose ui-text internals that the shrunk name ConstantCache stands for: the cache
// object that app.defaults.DefaultsHolder creates, the lock and typeface-adapter state of
// app.text's copies (FallbackHolder, FontLoadLambda). Compose can't be had here.
package core;

public class ConstantCache {
    public int type;

    public ConstantCache(int size) {
    }

    public ConstantCache() {
    }
}
