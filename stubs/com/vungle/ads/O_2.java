// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads;

public class O_2 {
    public static void b(O_2 target) {
    }
}
