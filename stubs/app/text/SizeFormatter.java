// Stand-in for Compose ui-text's FontStyle/FontSynthesis value comparison (Compose can't be had here),
// which the shrinker merged under the name SizeFormatter, as app.text.FontLoadLambda's dead mode 0
// names it. Not the app's format.SizeFormatter.
package app.text;

public final class SizeFormatter {
    public static boolean matches(int value, int other) {
        return value == other;
    }
}
