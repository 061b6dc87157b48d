/*
 * Defers one of four listener calls. Each constructor fixes its own type, so callers never pass a
 * type directly. The Object fields hold different classes for each type, and run casts them back
 * according to that type.
 */
package app.adapters;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.impl.sdk.utils.l;
import com.inmobi.media.e5;
import com.inmobi.media.h2_2;
import com.inmobi.media.t7;

public final class ListenerRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * Type 0 keeps the method name string in first and the e5 in second, matching the argument
     * order of h2_2.c.
     */
    public ListenerRunnable(String methodName, boolean flag, e5 key) {
        this.type = 0;
        this.first = methodName;
        this.flag = flag;
        this.second = key;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                h2_2.c((String) this.first, this.flag, (e5) this.second);
                return;
            case 1:
                t7.c_2.a((t7.c_2) this.first, (t7) this.second, this.flag);
                return;
            case 2:
                // Type 2 keeps the ad unit id in first and the request listener in second, the
                // opposite of the order its constructor takes them.
                l.k(this.flag, (MaxAdRequestListener) this.second, (String) this.first);
                return;
            default:
                // Type 3 keeps the revenue listener in first and the ad in second, and passes the
                // flag to l.o ahead of both.
                l.o(this.flag, (MaxAdRevenueListener) this.first, (MaxAd) this.second);
                return;
        }
    }

    // 1
    public ListenerRunnable(t7.c_2 owner, t7 state, boolean flag) {
        this.type = 1;
        this.first = owner;
        this.second = state;
        this.flag = flag;
    }

    // 2
    public ListenerRunnable(boolean flag, MaxAdRequestListener requestListener, String adUnitId) {
        this.type = 2;
        this.flag = flag;
        this.second = requestListener;
        this.first = adUnitId;
    }

    // 3
    public ListenerRunnable(boolean flag, MaxAdRevenueListener revenueListener, MaxAd ad) {
        this.type = 3;
        this.flag = flag;
        this.first = revenueListener;
        this.second = ad;
    }
}
