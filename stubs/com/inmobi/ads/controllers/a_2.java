// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.ads.controllers;

public class a_2 {
    public static String k() {
        return null;
    }
}
