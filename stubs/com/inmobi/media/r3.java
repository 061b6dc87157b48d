// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.view.MotionEvent;
import android.view.View;

public class r3 {
    public static boolean a(r3 target, View view, MotionEvent event) {
        return false;
    }

    public static boolean b(r3 target, View view, MotionEvent event) {
        return false;
    }

    public static boolean c(r3 target, View view, MotionEvent event) {
        return false;
    }

    public static boolean d(r3 target, View view, MotionEvent event) {
        return false;
    }
}
