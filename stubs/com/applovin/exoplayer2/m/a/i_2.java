// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.exoplayer2.m.a;

public class i_2 {
    public static void a(i_2 target) {
    }
}
