// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

public class n6 {
    public static void a(n6 target) {
    }

    public static void b(n6 target) {
    }

    public static void c(n6 target) {
    }
}
