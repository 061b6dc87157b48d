// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

public class g9 {
    public static void a(h9 owner, boolean flag, g9 target, j9 view) {
    }
}
