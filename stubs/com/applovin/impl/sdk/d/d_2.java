// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.sdk.d;

public class d_2 {
    public static void a(d_2 target) {
    }
}
