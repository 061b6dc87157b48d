// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.mediation.ads;

public class a_2 {
    public static class a_3 {
    }
}
