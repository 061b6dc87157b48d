// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import java.util.Map;

public class h2_2 {
    public static class b_2 {
    }

    public static void a(e5 target, String receiverIndex, boolean imp, w1_2 respListener) {
    }

    public static void b(e5 target, String receiverIndex, boolean imp, w1_2 respListener) {
    }

    public static void c(String methodName, boolean flag, e5 key) {
    }

    public static void a(String append, Map map, boolean imp, e5 target, w1_2 respListener) {
    }
}
