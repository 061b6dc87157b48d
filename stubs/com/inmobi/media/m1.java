// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

public class m1 {
    public static void c(m1 view) {
    }

    public static void d(m1 view) {
    }

    public static void e(m1 view) {
    }

    public static void f(m1 view) {
    }

    public static void g(m1 view) {
    }
}
