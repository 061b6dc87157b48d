// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.adview.activity.a;

import android.view.MotionEvent;
import android.view.View;

public class c_2 {
    public static boolean e(View view, MotionEvent event) {
        return false;
    }
}
