// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.sdk;

public class n_2 {
    public static void k(n_2 target, boolean flag, x_2 state, com.applovin.impl.privacy.a.c_2 consent) {
    }
}
