/*
 * Packs a selector, a target, two arguments and a boolean into one Runnable so that a call can be
 * posted and run later. Kinds 0 to 9 each cast the stored objects to fixed types and pass them,
 * with the flag, to one static helper. Every other kind drives the toolbar's purchase button. The
 * fields are final and set only in the constructors, so a posted instance replays the same call
 * each time it runs.
 */
package app.adapters;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.util.Log;
import android.view.View;

import com.applovin.impl.privacy.a.c_2;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.s_2;
import com.applovin.impl.sdk.x_2;
import com.applovin.impl.sdk.utils.l;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdExpirationListener;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.lanlera.videocomprest.MainToolbar;
import com.inmobi.media.g9;
import com.inmobi.media.h9;
import com.inmobi.media.j9;
import com.vungle.ads.internal.presenter.q;

import app.billing.MessageClickListener;
import app.state.BuyIconHolder;
import androidx.core.content.ContextCompat;
import core.AppConfig;
import core.AppContext;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Map;

public final class DispatchRunnable implements Runnable {
    /**
     * The casts in run need target and the two arguments to match the types that this kind's
     * branch expects; otherwise a ClassCastException is thrown when the task runs rather than when
     * it is built.
     */
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;
    public final boolean flag;

    /**
     * Fixes kind to 1, so these typed arguments always reach the event service branch.
     */
    public DispatchRunnable(EventServiceImpl target, s_2 firstArg, Map secondArg, boolean flag) {
        this.kind = 1;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.flag = flag;
    }

    /**
     * The two generic constructors differ only in whether flag comes before or after target; both
     * leave kind to the caller.
     */
    public DispatchRunnable(Object target, boolean flag, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    public DispatchRunnable(boolean flag, Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        boolean flag = this.flag;
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        Object target = this.target;
        switch (this.kind) {
            case 0:
                // Argument order follows each helper: kinds 0, 2 and 9 put the target before the
                // flag, kind 1 puts the flag last, and kinds 3 to 8 put it first.
                g9.a((h9) target, flag, (g9) firstArg, (j9) secondArg);
                return;
            case 1:
                EventServiceImpl.a((EventServiceImpl) target, (s_2) firstArg, (Map) secondArg, flag);
                return;
            case 2:
                n_2.k((n_2) target, flag, (x_2) firstArg, (c_2) secondArg);
                return;
            case 3:
                l.z(flag, (MaxAdListener) target, (MaxAd) firstArg, (MaxError) secondArg);
                return;
            case 4:
                l.Q(flag, (MaxNativeAdListener) target, (MaxNativeAdView) firstArg, (MaxAd) secondArg);
                return;
            case 5:
                l.P(flag, (MaxAdListener) target, (MaxAd) firstArg, (MaxReward) secondArg);
                return;
            case 6:
                l.i(flag, (MaxAdExpirationListener) target, (MaxAd) firstArg, (MaxAd) secondArg);
                return;
            case 7:
                l.t(flag, (MaxAdListener) target, (String) firstArg, (MaxError) secondArg);
                return;
            case 8:
                l.O(flag, (MaxNativeAdListener) target, (String) firstArg, (MaxError) secondArg);
                return;
            case 9:
                q.d((q) target, flag, (String) firstArg, (String) secondArg);
                return;
            // Every kind other than 0 to 9 lands here. firstArg must then be a non-null
            // BuyIconHolder and secondArg a ClickDispatcher.
            default: {
                final MainToolbar toolbar = (MainToolbar) target;
                BuyIconHolder ref = (BuyIconHolder) firstArg;
                // Fails fast on a null firstArg, before any change is made to the toolbar.
                Intrinsics.checkNotNullParameter(ref, "this$0");
                ClickDispatcher dispatcher = (ClickDispatcher) secondArg;
                // True shows a fixed icon whose clicks go to a MessageClickListener. False shows
                // the holder's own icon as a buy button wired to the dispatcher.
                if (flag) {
                    Object[] messages = {"已是VIP，不显示购买按钮"};
                    // The message is logged at error level only in debug builds; wrapping it in an
                    // array makes the logged text appear inside square brackets.
                    if (AppContext.isDebug()) {
                        String text = Arrays.toString(messages);
                        Intrinsics.checkNotNullExpressionValue(text, "toString(this)");
                        Log.e("Billing", text);
                    }
                    int config = AppConfig.nightMode;
                    // The icon is loaded through the application context, and checkNotNull throws
                    // if the lookup returns null.
                    Drawable icon = ContextCompat.getDrawable(AppContext.get(), 2131231176);
                    Intrinsics.checkNotNull(icon);
                    toolbar.setNavigationIcon(icon);
                    toolbar.setNavigationOnClickListener(new MessageClickListener());
                } else {
                    Object[] messages = {"不是VIP且已查询到可购买商品，显示购买按钮"};
                    if (AppContext.isDebug()) {
                        String text = Arrays.toString(messages);
                        Intrinsics.checkNotNullExpressionValue(text, "toString(this)");
                        Log.e("Billing", text);
                    }
                    // The holder's icon must be a ScaleDrawable or this cast throws.
                    Drawable icon = (ScaleDrawable) ref.icon;
                    toolbar.setNavigationIcon(icon);
                    // A ScaleDrawable draws nothing at level 0, so a non-zero level is needed for
                    // the icon to show at all.
                    icon.setLevel(100);
                    toolbar.setNavigationOnClickListener(dispatcher);
                    // The drawable's callback is the view that hosts it; that view gets the pulse animation.
                    Drawable.Callback callback = icon.getCallback();
                    ObjectAnimator objectAnimator = null;
                    if (callback != null) {
                        float f = 1.0f;
                        // Keyframes sit at fractions 0, 0.25, 0.5, 0.75 and 1. Even indices get
                        // 1.0 and odd ones 1.3, so one cycle scales 1, 1.3, 1, 1.3, 1: two pulses
                        // that end at normal size.
                        float f6 = 1 / 4.0f;
                        Keyframe[] keyframeArr = new Keyframe[5];
                        for (int i = 0; i < 5; i++) {
                            Keyframe ofFloat = Keyframe.ofFloat(i * f6, i % 2 == 0 ? f : 1.3f);
                            Intrinsics.checkNotNullExpressionValue(ofFloat, "ofFloat(...)");
                            keyframeArr[i] = ofFloat;
                        }
                        // Both axes use the same keyframe values, so the view grows uniformly;
                        // each holder gets its own copy of the array.
                        objectAnimator = ObjectAnimator.ofPropertyValuesHolder(callback,
                                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, (Keyframe[]) Arrays.copyOf(keyframeArr, 5)),
                                PropertyValuesHolder.ofKeyframe(View.SCALE_X, (Keyframe[]) Arrays.copyOf(keyframeArr, 5)));
                        // Each cycle lasts 500 ms. A repeat count of 2 gives three cycles after a
                        // single 2500 ms delay, about 4 seconds in all.
                        objectAnimator.setDuration(500L);
                        objectAnimator.setStartDelay(2500L);
                        objectAnimator.setRepeatCount(2);
                    }
                    if (objectAnimator != null) {
                        objectAnimator.start();
                    }
                }
                return;
            }
        }
    }
}
