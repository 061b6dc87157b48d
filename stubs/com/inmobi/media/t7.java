// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.view.MotionEvent;
import android.view.View;

public class t7 {
    public static class c_2 {
        public static void a(c_2 owner, t7 state, boolean flag) {
        }
    }

    public static boolean a(View view, MotionEvent event) {
        return false;
    }
}
