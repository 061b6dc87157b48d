// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.sdk.e;

public class f_2 {
    public static void c(f_2 target) {
    }
}
