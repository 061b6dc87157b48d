// Stand-in for the Compose ui-text cache object that app.defaults.DefaultsHolder creates; Compose can't be had here.
package core;

public class ConstantCache {
    public ConstantCache(int size) {
    }
}
