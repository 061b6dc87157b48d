// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.view.View;

public class i9 {
    public static void a(i9 target, View view) {
    }
}
