// Stand-in for the task that app.text.FontLoadLambda's dead mode 4 removes from a Handler (a library
// internal, unsure which; not the app's ui.BitmapUiTask).
package imaging;

public final class BitmapUiTask implements Runnable {
    @Override
    public void run() {
    }
}
