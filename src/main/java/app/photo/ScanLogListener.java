package app.photo;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Callback for media scans; it only logs the result (uri is null when the scan failed).
 */
public final class ScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String path, Uri uri) {
        android.util.Log.d("ScanLogListener", path + " -> " + uri);
    }
}
