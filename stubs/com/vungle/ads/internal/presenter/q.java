// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads.internal.presenter;

public class q {
    public static void d(q target, boolean flag, String first, String second) {
    }
}
