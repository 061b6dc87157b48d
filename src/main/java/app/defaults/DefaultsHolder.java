/*
 * Keeps one ConstantCache, built with 4 when the class first loads, for shared static use.
 */
package app.defaults;

import core.ConstantCache;

public abstract class DefaultsHolder {
    public static final ConstantCache pool = new ConstantCache(4);
}
