// Stand-in for Compose ui-text's TypefaceRequest (Compose can't be had here), as
// app.text.FontLoadLambda's dead modes 0 and 1 name it. Not app.dialog.DialogWrapper.
package app.text;

public final class DialogWrapper {
    public FontWeight weight;
    public int style;
}
