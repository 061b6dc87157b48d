// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.exoplayer2.ui;

public class d_2 {
    public static void b(d_2 target) {
    }
}
