package com.bytedance.sdk.component.VK.VM.tYp;

import android.app.NotificationChannel;

import androidx.annotation.RequiresApi;

/**
 * A notification-channel call of CompressService (API 26+) that the shrinker placed in this
 * package. It is the app's own code, not the SDK's.
 */
@RequiresApi(26)
public final class a_2 {

    private a_2() {
    }

    /**
     * The progress channel does not vibrate on each update.
     */
    public static void p(NotificationChannel channel) {
        channel.enableVibration(false);
    }
}
