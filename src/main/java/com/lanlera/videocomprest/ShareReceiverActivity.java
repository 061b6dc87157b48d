/*
 * Receives a single video shared from another app and works out its path, size and duration. It
 * hands them to VideoChooseActionActivity in the extras "duration", "size", "videoUri" and
 * "videoPath", which that activity reads in onCreate. onCreate filters the intent and calls
 * handleSharedUri, which branches on the URI scheme and asks getVideoDuration for the length. The
 * activity finishes at the end of onCreate whether or not the hand-off happened.
 */
package com.lanlera.videocomprest;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import app.compress.BaseAdActivity;

import java.io.File;

public class ShareReceiverActivity extends BaseAdActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Rejected with a toast when a compression service instance already exists, when the
        // action is not ACTION_SEND, or when the intent carries no MIME type.
        if (CompressService.instance != null || !Intent.ACTION_SEND.equals(action) || type == null) {
            Toast.makeText(appContext, R.string.unsupport_action, Toast.LENGTH_SHORT).show();
        } else {
            if (type.startsWith("video/")) {
                // Shared video stream
                Uri intentUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                try {
                    handleSharedUri(intentUri);
                } catch (Exception exception) {
                    Toast.makeText(appContext, R.string.unsupport_action, Toast.LENGTH_SHORT).show();
                }
            }
        }

        finish();
    }

    /**
     * Does nothing for a null URI or for a scheme other than file or content. Only a usable path
     * leads to VideoChooseActionActivity being started.
     */
    public final void handleSharedUri(Uri intentUri) {
        long duration = 0;
        long size = 0;
        if (intentUri != null) {
            String scheme = intentUri.getScheme();
            if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                String videoPath = intentUri.getPath();
                File videoFile = new File(videoPath);
                // File.length() returns 0 for a missing file, so the size becomes 0 rather than
                // raising an error.
                size = videoFile.length();
                duration = getVideoDuration(videoPath, null);
                Intent chooseActionIntent = new Intent(appContext, VideoChooseActionActivity.class);
                chooseActionIntent.putExtra("duration", duration);
                chooseActionIntent.putExtra("size", size);
                chooseActionIntent.putExtra("videoUri", intentUri);
                chooseActionIntent.putExtra("videoPath", videoPath);
                startActivityForResult(chooseActionIntent, 0);
            } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
                String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                Cursor cursor = getContentResolver().query(intentUri, projection, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The query must return both the id and the data column; a provider that
                        // returns fewer columns is skipped silently.
                        if (cursor.getColumnCount() == 2) {
                            // Get video info
                            long videoId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

                            duration = getVideoDuration(null, intentUri);

                            // Look up the same video in the media store
                            String[] videoColumns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
                            Cursor storeCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    videoColumns,
                                    MediaStore.Video.Media._ID + "=" + videoId, null, null);
                            if (storeCursor != null && (!storeCursor.moveToFirst()
                                    || !storeCursor.getString(storeCursor.getColumnIndex
                                            (MediaStore.Video.Media.DATA)).equals(videoPath))) {
                                storeCursor.close();
                            }
                            if (storeCursor != null && !storeCursor.isClosed()) {
                                storeCursor.close();
                            }

                            File videoFile = new File(videoPath);
                            size = videoFile.length();
                            // Only a file that exists on disk is handed on; a stale DATA path ends
                            // silently with no activity started.
                            if (videoFile.exists()) {
                                Intent chooseActionIntent = new Intent(appContext, VideoChooseActionActivity.class);
                                chooseActionIntent.putExtra("duration", duration);
                                chooseActionIntent.putExtra("size", size);
                                chooseActionIntent.putExtra("videoUri", intentUri);
                                chooseActionIntent.putExtra("videoPath", videoPath);
                                startActivityForResult(chooseActionIntent, 0);
                            }
                        }
                    }
                    // Closed whether or not a row with both columns was found.
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns the duration in milliseconds from METADATA_KEY_DURATION. It reads through the URI
     * when one is given, otherwise from the path; for example, metadata "65000" gives 65000.
     */
    public final long getVideoDuration(String path, Uri intentUri) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (intentUri != null) {
                mediaMetadataRetriever.setDataSource(appContext, intentUri);
            } else {
                mediaMetadataRetriever.setDataSource(path);
            }
            String durationText = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration makes parseLong(null) throw NumberFormatException, which is an
            // IllegalArgumentException, so the result is 0.
            return Long.parseLong(durationText);
        } catch (IllegalArgumentException ex) {
            return 0;
        } catch (RuntimeException ex) {
            return 0;
        } finally {
            // Release runs on every path, including the early returns; a failure while releasing
            // is only logged.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
