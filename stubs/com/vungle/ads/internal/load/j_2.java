// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads.internal.load;

public class j_2 {
    public static void a(j_2 target) {
    }
}
