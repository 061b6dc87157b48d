package actions;

/**
 * Holder of the screen that waits for an interstitial ad: InterstitialAdManager.callbacks. When the
 * ad is closed, target (an app.compress.InterstitialAdActivity) gets onInterstitialFinished().
 */
public class CompressDoneAction {
    public final Object target;

    public CompressDoneAction(Object target) {
        this.target = target;
    }
}
