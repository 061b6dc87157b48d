/*
 * Handles the confirm button of a video delete dialog by trying up to three removal routes in
 * order: a plain File.delete, then the same name inside the document tree from
 * StorageUtils.getVideoFolder when the file sits directly in that folder, then a ContentResolver
 * delete of videoUri. The mode given at construction decides whether host is treated as a
 * VideoChooseActionActivity (mode 0) or a VideoPlayActivity (any other value), and so which
 * callback runs on success. On API 29 and above a RecoverableSecurityException is passed to the
 * user through the system prompt instead of being reported as a failure.
 */
package app.compress;

import android.app.RecoverableSecurityException;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.google.android.material.button.Api29Calls;
import com.lanlera.videocomprest.R;
import com.lanlera.videocomprest.VideoChooseActionActivity;
import com.lanlera.videocomprest.VideoPlayActivity;

import java.io.File;

import documents.DocumentFileWrapper;
import app.task.StorageUtils;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /**
     * 0 selects the VideoChooseActionActivity path and every other value selects the
     * VideoPlayActivity path, so host must be of the matching class or the cast in onClick throws
     * ClassCastException.
     */
    public final int mode;
    public final InterstitialAdActivity host;
    public final File file;
    /**
     * Used only after both file-based routes fail; when it is null, a failed file delete goes
     * straight to the error toast.
     */
    public final Uri videoUri;

    public DeleteConfirmListener(InterstitialAdActivity host, File file, Uri uri, int mode) {
        this.mode = mode;
        this.host = host;
        this.file = file;
        this.videoUri = uri;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        boolean deleted;
        switch (this.mode) {
            case 0: {
                VideoChooseActionActivity videoChooseActionActivity = (VideoChooseActionActivity) this.host;
                if (this.file.exists()) {
                    if (this.file.delete()) {
                        deleted = true;
                    } else {
                        // fall back to the granted document tree when the plain file cannot be removed
                        DocumentFileWrapper videoFolder = StorageUtils.getVideoFolder(videoChooseActionActivity.context);
                        // The document route is tried only when the file's parent directory string
                        // equals the tree's path exactly, so a file in a subfolder of that tree
                        // does not match; findFile then looks the file up by its name alone.
                        if (videoFolder != null && this.file.getParent() != null && this.file.getParent().equals(StorageUtils.getFilePath(videoFolder))) {
                            DocumentFileWrapper document = videoFolder.findFile(this.file.getName());
                            deleted = document != null && document.delete();
                        } else {
                            deleted = false;
                        }
                    }
                } else {
                    deleted = false;
                }
                if (deleted) {
                    // The scan uses the activity's videoPath rather than this.file, and it follows
                    // only a file-based delete; a successful ContentResolver delete below skips
                    // it.
                    MediaScannerConnection.scanFile(videoChooseActionActivity.context, new String[]{videoChooseActionActivity.videoPath}, null, null);
                    videoChooseActionActivity.finishAfterDelete();
                    return;
                }
                if (this.videoUri != null) {
                    try {
                        // Success means at least one row was removed; a count of zero leaves
                        // deleted false and leads to the error toast.
                        deleted = videoChooseActionActivity.getContentResolver().delete(this.videoUri, null, null) > 0;
                    } catch (Exception e) {
                        if (Build.VERSION.SDK_INT >= 29 && Api29Calls.isRecoverableSecurityException(e)) {
                            RecoverableSecurityException recoverable = Api29Calls.asRecoverableSecurityException(e);
                            try {
                                ((VideoChooseActionActivity) this.host).startIntentSenderForResult(Api29Calls.userAction(recoverable).getActionIntent().getIntentSender(), 1024, null, 0, 0, 0);
                                return;
                            } catch (IntentSender.SendIntentException e2) {
                                // If the prompt cannot be launched, deleted stays false and
                                // control falls through to the error toast.
                                e2.printStackTrace();
                            }
                        }
                    }
                }
                if (deleted) {
                    videoChooseActionActivity.finishAfterDelete();
                    return;
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(videoChooseActionActivity.context, R.string.compressed_file_delete_error, 0).show();
                    return;
                }
            }
            default: {
                // Same three routes as mode 0, but success calls onVideoDeleted on the play screen
                // instead of finishAfterDelete.
                VideoPlayActivity videoPlayActivity = (VideoPlayActivity) this.host;
                if (this.file.exists()) {
                    if (this.file.delete()) {
                        deleted = true;
                    } else {
                        // fall back to the granted document tree when the plain file cannot be removed
                        DocumentFileWrapper videoFolder = StorageUtils.getVideoFolder(videoPlayActivity.context);
                        if (videoFolder != null && this.file.getParent() != null && this.file.getParent().equals(StorageUtils.getFilePath(videoFolder))) {
                            DocumentFileWrapper document = videoFolder.findFile(this.file.getName());
                            deleted = document != null && document.delete();
                        } else {
                            deleted = false;
                        }
                    }
                } else {
                    deleted = false;
                }
                if (deleted) {
                    MediaScannerConnection.scanFile(videoPlayActivity.context, new String[]{videoPlayActivity.videoPath}, null, null);
                    videoPlayActivity.onVideoDeleted();
                    return;
                }
                if (this.videoUri != null) {
                    try {
                        deleted = videoPlayActivity.getContentResolver().delete(this.videoUri, null, null) > 0;
                    } catch (Exception e3) {
                        if (Build.VERSION.SDK_INT >= 29 && Api29Calls.isRecoverableSecurityException(e3)) {
                            RecoverableSecurityException recoverable = Api29Calls.asRecoverableSecurityException(e3);
                            try {
                                ((VideoPlayActivity) this.host).startIntentSenderForResult(Api29Calls.userAction(recoverable).getActionIntent().getIntentSender(), 1024, null, 0, 0, 0);
                                return;
                            } catch (IntentSender.SendIntentException e4) {
                                e4.printStackTrace();
                            }
                        }
                    }
                }
                if (deleted) {
                    videoPlayActivity.onVideoDeleted();
                    return;
                } else {
                    Toast.makeText(videoPlayActivity.context, R.string.compressed_file_delete_error, 0).show();
                    return;
                }
            }
        }
    }
}
