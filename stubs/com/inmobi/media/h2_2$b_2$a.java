// Stand-in for an InMobi SDK internal (obfuscated name), reached only from a merged dispatcher case or an unused helper: empty body.
package com.inmobi.media;

import android.os.Handler;
import android.webkit.WebView;

public class h2_2$b_2$a {
    public static void a(h2_2$b_2$a owner, f2_2 render, Handler handler, h2_2.b_2 viewState, WebView errorWebView) {
    }
}
