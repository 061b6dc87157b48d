/*
 * Gathers single platform calls that exist only from API 29: media-store thumbnails, recoverable
 * delete errors and a typed foreground start. A failed delete is tested with
 * isRecoverableSecurityException, then cast with asRecoverableSecurityException, and the consent
 * action is then taken from userAction.
 */
package com.google.android.material.button;

import android.app.Notification;
import android.app.RecoverableSecurityException;
import android.app.RemoteAction;
import android.app.Service;
import android.content.ContentResolver;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

import app.compress.CompressNotifier;

/**
 * Not part of Material: the app's calls to API 29 members, kept in this holder (callers check
 * Build.VERSION.SDK_INT >= 29 first). Each member makes just the one platform call.
 */
public final class Api29Calls {
    private Api29Calls() {
    }

    /**
     * The media store's thumbnail of a content uri, at about the given size.
     */
    public static Bitmap loadThumbnail(ContentResolver contentResolver, Uri uri, Size size) throws IOException {
        // Throws IOException when no thumbnail can be made; passing null as the cancellation
        // signal means the call cannot be cancelled.
        return contentResolver.loadThumbnail(uri, size, null);
    }

    /**
     * Whether a failed delete can be retried after the user's consent.
     */
    public static boolean isRecoverableSecurityException(Throwable throwable) {
        return throwable instanceof RecoverableSecurityException;
    }

    public static RecoverableSecurityException asRecoverableSecurityException(Throwable throwable) {
        // Unchecked cast: call it only after isRecoverableSecurityException returned true, or it
        // throws ClassCastException.
        return (RecoverableSecurityException) throwable;
    }

    /**
     * The consent action the system offers for the exception.
     */
    public static RemoteAction userAction(RecoverableSecurityException exception) {
        return exception.getUserAction();
    }

    /**
     * Puts the compress service in the foreground under notification 111, typed dataSync as the
     * manifest declares it.
     */
    public static void startForegroundDataSync(Service service, Notification notification) {
        // The three-argument startForeground is the API 29 overload; the type passed has to be
        // among the service's declared foreground service types, or the platform throws.
        service.startForeground(CompressNotifier.NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}
