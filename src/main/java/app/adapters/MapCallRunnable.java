/*
 * Defers one of two multi-argument calls as a Runnable. Type 0 forwards a string, a map, a flag,
 * an e5 and a w1_2 to h2_2.a. Type 1 forwards a weak context reference, an ad object, an SDK
 * object, a Context and a flag to t_2.b. Each constructor fixes the type and fills first to fourth
 * in the order run casts them back.
 */
package app.adapters;

import android.content.Context;

import com.applovin.impl.sdk.utils.t_2;
import com.inmobi.media.e5;
import com.inmobi.media.h2_2;
import com.inmobi.media.w1_2;

import java.lang.ref.WeakReference;
import java.util.Map;

public final class MapCallRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final boolean flag;
    public final Object third;
    public final Object fourth;

    public MapCallRunnable(String append, Map map, boolean flag, e5 target, w1_2 respListener) {
        this.type = 0;
        this.first = append;
        this.second = map;
        this.flag = flag;
        this.third = target;
        this.fourth = respListener;
    }

    /**
     * Holds a strong Context next to the WeakReference, and that strong reference keeps the
     * context alive for as long as this runnable is reachable.
     */
    public MapCallRunnable(WeakReference weakContext, com.applovin.impl.sdk.ad.e ad, com.applovin.impl.sdk.n_2 sdk, Context context, boolean flag) {
        this.type = 1;
        this.first = weakContext;
        this.second = ad;
        this.third = sdk;
        this.fourth = context;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                h2_2.a((String) this.first, (Map) this.second, this.flag, (e5) this.third, (w1_2) this.fourth);
                return;
            default:
                t_2.b((WeakReference) this.first, (com.applovin.impl.sdk.ad.e) this.second, (com.applovin.impl.sdk.n_2) this.third, (Context) this.fourth, this.flag);
                return;
        }
    }
}
