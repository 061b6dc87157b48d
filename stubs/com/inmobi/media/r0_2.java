// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.animation.ValueAnimator;
import android.view.View;

public class r0_2 {
    public static void a(g8.a_2 owner, View view, ValueAnimator animator) {
    }

    public static void b(g8.a_2 owner, View view, ValueAnimator animator) {
    }
}
