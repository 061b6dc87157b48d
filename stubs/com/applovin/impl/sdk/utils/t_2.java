// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.sdk.utils;

import android.content.Context;
import java.lang.ref.WeakReference;

public class t_2 {
    public static void b(WeakReference reference, com.applovin.impl.sdk.ad.e ad, com.applovin.impl.sdk.n_2 sdk, Context context, boolean flag) {
    }
}
