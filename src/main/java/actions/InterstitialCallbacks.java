/*
 * Wraps one final reference, fixed at construction and never reassigned, so every reader sees the
 * object it was built with.
 */
package actions;

/**
 * Holder of the screen that waits for an interstitial ad: InterstitialAdManager.callbacks. When the
 * ad is closed, target (an app.compress.InterstitialAdActivity) gets onInterstitialFinished().
 */
public class InterstitialCallbacks {
    public final Object target;

    public InterstitialCallbacks(Object target) {
        this.target = target;
    }
}
