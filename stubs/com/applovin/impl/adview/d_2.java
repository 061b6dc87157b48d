// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.view.View;

public class d_2 {
    public static boolean b(View view, MotionEvent event) {
        return false;
    }
}
