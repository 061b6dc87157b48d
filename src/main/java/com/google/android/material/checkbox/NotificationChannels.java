/*
 * Creates the two channels of CompressService, the new-video one at high importance and the
 * progress one at default, and adjusts their sound and badge. Sound and badge settings only take
 * effect if they are applied before the channel is registered with NotificationManager; later
 * changes to an existing channel are ignored.
 */
package com.google.android.material.checkbox;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.annotation.RequiresApi;

/**
 * Not part of Material: the app's notification-channel calls (API 26+) for CompressService.
 */
@RequiresApi(26)
public final class NotificationChannels {

    private NotificationChannels() {
    }

    /**
     * The "new video" channel (channel3) of notification 112: high importance, so a new video pops
     * up with sound.
     */
    public static NotificationChannel newVideoChannel() {
        return new NotificationChannel("channel3", "New video", NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * The compression progress channel (channel1) of notification 111.
     */
    public static NotificationChannel progressChannel() {
        return new NotificationChannel("channel1", "Compression progress", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * No sound: the progress notification is posted again on every update.
     */
    public static void muteSound(NotificationChannel channel) {
        // Passing null for both the sound and its attributes removes the default sound that
        // default importance would otherwise play.
        channel.setSound(null, null);
    }

    /**
     * No badge on the launcher icon for a running job.
     */
    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
