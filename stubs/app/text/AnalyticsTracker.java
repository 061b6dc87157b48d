// Stand-in for the Compose ui-text and androidx.sqlite internals that the shrinker merged under the
// name AnalyticsTracker in app.text's dead copies: the typeface request cache (lock, store) of
// FontLoadLambda, FallbackHolder's global cache and EmojiInitializer's open-helper callback. Compose
// and androidx.sqlite can't be had here. Not the app's app.task.AnalyticsTracker.
package app.text;

public final class AnalyticsTracker {
    public Object lock;
    public Object store;

    public AnalyticsTracker(int kind) {
    }
}
