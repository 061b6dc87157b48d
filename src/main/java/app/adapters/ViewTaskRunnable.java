/*
 * Defers one of five five-argument calls as a Runnable, across code in the inmobi, applovin and
 * vungle packages. The type picks the target method, and the five Object fields are cast back to
 * the classes that method takes. Because the constructor accepts plain Objects in a fixed order, a
 * mismatch between type and argument classes only appears as a ClassCastException when the
 * runnable runs.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.b.c_2;
import com.inmobi.media.f2_2;
import com.inmobi.media.h2_2;
import com.inmobi.media.h2_2$b_2$a;

import kotlin.Lazy;

public final class ViewTaskRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public ViewTaskRunnable(Object owner, Object render, Object handler, Object viewState, Object errorWebView, int type) {
        this.type = type;
        this.first = owner;
        this.second = render;
        this.third = handler;
        this.fourth = viewState;
        this.fifth = errorWebView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Type 0 expects a Handler in the third slot and a WebView in the fifth; the
                // constructor's parameter names follow this case.
                h2_2$b_2$a.a((h2_2$b_2$a) this.first, (f2_2) this.second, (Handler) this.third, (h2_2.b_2) this.fourth, (WebView) this.fifth);
                return;
            case 1:
                com.applovin.impl.a.a.a_2.f((com.applovin.impl.a.a.a_2) this.first, (FrameLayout) this.second, (View) this.third, (ViewTreeObserver) this.fourth, (com.applovin.impl.a.a.b_2) this.fifth);
                return;
            case 2:
                // Type 2 needs an Activity in the fourth slot for MediationServiceImpl.b.
                MediationServiceImpl.b((MediationServiceImpl) this.first, (c_2) this.second, (com.applovin.impl.mediation.g_2) this.third, (Activity) this.fourth, (com.applovin.impl.mediation.ads.a_2.a_3) this.fifth);
                return;
            case 3:
                // Type 3 expects four strings after the first argument.
                com.vungle.ads.s_2.a((com.vungle.ads.internal.protos.g_2) this.first, (String) this.second, (String) this.third, (String) this.fourth, (String) this.fifth);
                return;
            default:
                // Any type above 3 takes this path, with a Context first and a Lazy last.
                com.vungle.ads.internal.a0_2.c((Context) this.first, (String) this.second, (com.vungle.ads.internal.a0_2) this.third, (com.vungle.ads.c0_2) this.fourth, (Lazy) this.fifth);
                return;
        }
    }
}
