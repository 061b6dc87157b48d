// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.view.View;
import java.lang.ref.WeakReference;

public class o8 {
    public static void a(o8 key, c8 revealConf, View view) {
    }

    public static void a(WeakReference reference) {
    }

    public static void b(WeakReference reference) {
    }
}
