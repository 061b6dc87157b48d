package app.photo;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Callback for media scans; it keeps nothing from the result.
 */
public final class ScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        uri.toString();
    }
}
