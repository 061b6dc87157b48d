// Stand-in for a Vungle (Liftoff) SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.vungle.ads.internal;

import android.content.Context;
import kotlin.Lazy;

public class a0_2 {
    public static void c(Context context, String appId, a0_2 initializer, com.vungle.ads.c0_2 callback, Lazy lazy) {
    }
}
