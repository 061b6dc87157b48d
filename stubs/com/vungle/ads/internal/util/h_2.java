// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads.internal.util;

public class h_2 {
    public static void a(h_2 target) {
    }
}
