// Stand-in for an AppLovin SDK internal (obfuscated name), reached only from a merged dispatcher case: empty body.
package com.applovin.impl.a.a;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class a_2 {
    public static void b(a_2 target, View view) {
    }

    public static void f(a_2 target, FrameLayout layout, View view, ViewTreeObserver observer, b_2 other) {
    }
}
