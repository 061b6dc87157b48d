/*
 * Base fragment with media helpers that build thumbnails for photos and videos, find a MediaStore
 * image URI from a file path, and send images to a share chooser. On API 29 and up, both thumbnail
 * loaders first ask the content resolver for a thumbnail. They then fall back to decoding a file
 * at the same target size, taken from two dimension resources. The context field is set only in
 * onCreate.
 */
package image.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Size;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.compress.VideoItem2;

import app.photo.PhotoItem;

import app.task.ImageUtils;

public class MediaThumbnailFragment extends Fragment {
    public Context context;

    /**
     * Returns null if both steps fail; an IOException from the API 29 lookup is printed and the
     * file fallback is tried.
     */
    public static Bitmap loadThumbnail(Context context, PhotoItem photoItem) {
        Bitmap thumb = null;

        if (Build.VERSION.SDK_INT >= 29 && photoItem.uri != null) {
            try {
                thumb = com.google.android.material.button.Api29Calls.loadThumbnail(
                        context.getContentResolver(), photoItem.uri,
                        new Size(context.getResources()
                                .getDimensionPixelOffset(2131166078),
                                context.getResources()
                                        .getDimensionPixelOffset(2131166077)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Also reached below API 29 or when uri is null; thumbnailPath (a folder row's first photo)
        // or else path (a photo row) is decoded at the same size.
        if (thumb == null) {
            String path = photoItem.thumbnailPath != null ? photoItem.thumbnailPath : photoItem.path;
            thumb = ImageUtils.decodeFileScaled(
                    context.getResources().getDimensionPixelOffset(2131166078),
                    context.getResources().getDimensionPixelOffset(2131166077), path);
        }
        return thumb;
    }

    /**
     * Returns null only when every step fails; an IOException from the API 29 lookup is printed
     * rather than thrown.
     */
    public static Bitmap loadVideoThumbnail(Context context, VideoItem2 videoItem) {
        Bitmap thumb = null;
        // The MediaStore row id builds the video's content URI.
        if (Build.VERSION.SDK_INT >= 29) {
            long videoId = videoItem.id;
            // Example: an id of 42 gives the external video content URI with /42 appended.
            Uri baseUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + videoId);
            try {
                thumb = com.google.android.material.button.Api29Calls.loadThumbnail(context.getContentResolver(),
                        baseUri,
                        new Size(context.getResources().getDimensionPixelOffset(2131166078),
                                context.getResources().getDimensionPixelOffset(2131166077)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (thumb == null) {
            String thumbPath = null;
            long originId = videoItem.id;
            String[] projection = new String[]{
                    MediaStore.Video.Thumbnails._ID,
                    MediaStore.Video.Thumbnails.VIDEO_ID,
                    MediaStore.Video.Thumbnails.DATA
            };
            // Looks up a stored thumbnail row for this video id; only the first row is used, and
            // its file must still exist on disk.
            Cursor thumbCursor = context.getContentResolver().query(
                    MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=" + originId, null, null);
            if (thumbCursor != null) {
                if (thumbCursor.moveToFirst()) {
                    String path = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    File file = new File(path);
                    if (file.exists()) {
                        thumbPath = path;
                    }
                }
                // The cursor is closed whether or not a row was found.
                thumbCursor.close();
            }
            if (thumbPath != null) {
                thumb = ImageUtils.decodeFileScaled(
                        context.getResources()
                                .getDimensionPixelOffset(2131166078),
                        context.getResources()
                                .getDimensionPixelOffset(2131166077), thumbPath);
            } else {
                // With no stored thumbnail file, a frame is extracted from videoPath; kind 1 is
                // MINI_KIND.
                thumb = ThumbnailUtils.createVideoThumbnail(videoItem.videoPath, 1);
            }
        }

        return thumb;
    }

    /**
     * Resolves a file path to its content URI by matching the _data column and returns null when
     * no row matches; it uses the activity's managedQuery, so the fragment must be attached.
     */
    public final Uri getImageUri(String path) {
        Activity activity = getActivity();
        Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = activity.managedQuery(baseUri,
                null, "_data=?", new String[]{path},
                "bucket_display_name");
        if (cursor != null && cursor.moveToFirst()) {
            // The first row is checked against path before its _id is used; for example, an _id of
            // 17 gives the images URI ending in /17.
            if (path.equals(cursor.getString(cursor.getColumnIndex("_data")))) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                return Uri.withAppendedPath(baseUri, "" + id);
            }
        }
        return null;
    }

    /**
     * An empty list does nothing; a single URI is sent with SEND as one stream extra, while
     * several are sent with SEND_MULTIPLE as the whole list.
     */
    public final void shareImages(ArrayList<Uri> aList) {
        if (aList.size() == 0) return;

        Intent shareIntent;
        if (aList.size() > 1) {
            shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
            shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", aList);
        } else {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.putExtra("android.intent.extra.STREAM", aList.get(0));
        }

        shareIntent.setType("image/jpeg");
        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read the shared
        // content URIs.
        shareIntent.addFlags(1);
        // The chooser is started only while the fragment still has a context.
        if (this.getContext() != null) {
            startActivity(Intent.createChooser(shareIntent,
                    getString(2131952148)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        context = this.getContext();
    }
}
