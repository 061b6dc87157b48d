// Stand-in for the owner of a Handler that app.text.FontLoadLambda's dead mode 4 names (a library
// internal, unsure which).
package handlers;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
}
