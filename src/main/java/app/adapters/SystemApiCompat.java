/*
 * Static one-line wrappers over newer platform APIs for window insets, media sessions, WebView
 * render clients, CoordinatorLayout attribute inspection and TLS session tickets. No method checks
 * the API level, so each must only be reached on a platform version that has the call it makes.
 */
package app.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.media.session.MediaSession;
import android.net.ssl.SSLSockets;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import javax.net.ssl.SSLSocket;

public abstract class SystemApiCompat {
    public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void applyMandatoryGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void applyTappableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    /**
     * Copies the given insets into a new builder, so the set methods in this class can replace
     * individual inset types before the builder is built.
     */
    public static WindowInsets.Builder createInsetsBuilder(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    /**
     * The bundle is handed to the MediaSession constructor as its session info.
     */
    public static MediaSession createMediaSession(Context context, String tag, Bundle bundle) {
        return new MediaSession(context, tag, bundle);
    }

    /**
     * Passing null removes any render process client previously set on this WebView.
     */
    public static void clearRenderProcessClient(WebView webView) {
        webView.setWebViewRenderProcessClient(null);
    }

    public static void saveStyleableAttributes(CoordinatorLayout layout, Context context, int[] attrsBehavior, AttributeSet attrsBehavior1, TypedArray typedArray) {
        // Records where each styleable attribute value came from, for layout inspection. The fixed
        // id is passed as the default style attribute, and 0 as the default style resource.
        layout.saveAttributeDataForStyleable(context, attrsBehavior, attrsBehavior1, typedArray, 2130968934, 0);
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        // Enables TLS session tickets on this socket; SSLSockets throws IllegalArgumentException
        // if the socket is not one the platform supports.
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
