// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads.internal;

public class K_2 {
    public static boolean a(K_2 target) {
        return false;
    }
}
