// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads;

public class s_2 {
    public static void a(com.vungle.ads.internal.protos.g_2 event, String a, String b, String c, String d) {
    }

    public static void b(com.vungle.ads.internal.executor.l executor) {
    }
}
