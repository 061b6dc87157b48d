// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.mediation.nativeAds.a;

public class c_2 {
    public static boolean a(c_2 target) {
        return false;
    }

    public static void b(c_2 target) {
    }
}
