// Stand-in for the bundled crash-report SDK ("npth" collector): Environment.
package com.ralnevan.insight.runtime.assembly;

public class Environment {
    public static Environment create() {
        return new Environment();
    }
}
