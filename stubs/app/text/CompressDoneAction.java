// Stand-in for a Compose ui-text holder (Compose can't be had here) that the shrinker merged under the
// name CompressDoneAction, as app.text.FontLoadLambda's dead mode 0 names it.
package app.text;

public final class CompressDoneAction {
    public Object constants;
}
