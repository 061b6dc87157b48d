/*
 * Handles a broadcast whose data is a media uri. Unless the new_video_notify_switch setting is off
 * (it defaults to on), or read permission is missing below API 33, it queries that uri and passes
 * the file path to CompressService.notifyNewVideo.
 */
package com.lanlera.videocomprest;

import androidx.core.content.ContextCompat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import app.compress.AppSettings;

public class NewVideoReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, Intent intent) {
        boolean switchOn = ((SharedPreferences) AppSettings.getInstance(context).preferences).getBoolean("new_video_notify_switch", true);
        if (!switchOn) {
            return;
        }
        final Uri data = intent.getData();
        // From API 33, READ_EXTERNAL_STORAGE no longer governs media reads, so the check is
        // skipped there.
        if (Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
        } else {
            return;
        }
        data.toString();
        Cursor cursor = context.getContentResolver().query(intent.getData(), null, null, null, null);
        if (cursor == null) {
            return;
        }
        // Only the first row is used. An empty result posts nothing but still closes the cursor.
        if (cursor.moveToFirst()) {
            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            CompressService.notifyNewVideo(context, data, videoPath);
        }
        cursor.close();

    }
}
