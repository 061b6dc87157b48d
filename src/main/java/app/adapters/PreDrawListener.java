/*
 * Pre-draw callback that hands the decision to one of three handlers chosen by type, each given
 * the stored target cast to its own class. The handler's boolean is returned unchanged, and false
 * cancels the current draw pass.
 */
package app.adapters;

import android.view.ViewTreeObserver;

import com.applovin.impl.mediation.nativeAds.a.c_2;
import com.inmobi.media.j3;
import com.vungle.ads.internal.K_2;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int type;
    public final Object target;

    public PreDrawListener(Object viewState, int type) {
        this.type = type;
        this.target = viewState;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.type) {
            case 0:
                return j3.a((j3) this.target);
            case 1:
                return K_2.a((K_2) this.target);
            default:
                return c_2.a((c_2) this.target);

        }
    }
}
