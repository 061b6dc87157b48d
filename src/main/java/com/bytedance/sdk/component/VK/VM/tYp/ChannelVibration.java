/*
 * Turns off vibration on a notification channel for CompressService. The method uses an API 26
 * member, so callers check the API level before they call it.
 */
package com.bytedance.sdk.component.VK.VM.tYp;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/**
 * A notification-channel call of CompressService (API 26+). It is the app's own code, not the
 * SDK's.
 */
@RequiresApi(26)
public final class ChannelVibration {

    private ChannelVibration() {
    }

    /**
     * The progress channel does not vibrate on each update.
     */
    public static void disable(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
