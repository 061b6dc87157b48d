// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.exoplayer2.a;

public class a_2 {
    public static void E(a_2 target) {
    }
}
