package com.google.android.material.checkbox;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.annotation.RequiresApi;

/**
 * The app's notification-channel calls (API 26+) that the shrinker moved out of CompressService.
 */
@RequiresApi(26)
public final class a_2 {

    private a_2() {
    }

    /**
     * The "new video" channel (channel3) of notification 112: high importance, so a new video pops
     * up with sound.
     */
    public static NotificationChannel y() {
        return new NotificationChannel("channel3", "New video", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * The compression progress channel (channel1) of notification 111.
     */
    public static NotificationChannel w() {
        return new NotificationChannel("channel1", "Compression progress", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * No sound: the progress notification is posted again on every update.
     */
    public static void k(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    /**
     * No badge on the launcher icon for a running job.
     */
    public static void x(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
