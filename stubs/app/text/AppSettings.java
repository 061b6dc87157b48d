// Stand-in for Compose ui-text's platform typeface adapter state (Compose can't be had here), which
// the shrinker merged under the name AppSettings, as app.text.FontLoadLambda's dead mode 0 names it.
// Not the app's app.compress.AppSettings.
package app.text;

public final class AppSettings {
    public Object handlers;
    public Object doneAction;
}
