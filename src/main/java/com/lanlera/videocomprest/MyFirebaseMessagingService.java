/*
 * Turns incoming push messages into a notification that opens MainActivity when tapped. Data
 * payloads become intent extras: a needUpdate key of any value becomes the string true, and
 * versionCode is copied as text and also saved as LatestVersionCode in settings. A notification
 * payload is needed for anything to be shown; data-only messages just update the stored version.
 */
package com.lanlera.videocomprest;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

import app.compress.AppSettings;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        remoteMessage.getFrom();

        Bundle extras = null;
        if (remoteMessage.getData().size() > 0) {
            remoteMessage.getData().toString();
            extras = new Bundle();

            if (remoteMessage.getData().containsKey("needUpdate")) {
                extras.putString("needUpdate", "true");
            }
            if (remoteMessage.getData().containsKey("versionCode")) {
                extras.putString("versionCode", remoteMessage.getData().get("versionCode"));
                try {
                    AppSettings settings = AppSettings.getInstance(getApplicationContext());
                    // Values such as 12a, or numbers above the int range, throw
                    // NumberFormatException, which is caught below. LatestVersionCode then stays
                    // unchanged, while the extra is still copied.
                    long versionCode = Integer.valueOf(remoteMessage.getData().get("versionCode"));
                    ((SharedPreferences.Editor) settings.editor).putLong("LatestVersionCode", versionCode).apply();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        if (remoteMessage.getNotification() != null) {
            Objects.requireNonNull(remoteMessage.getNotification()).getBody();
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            Intent intent = new Intent(this, MainActivity.class);
            if (extras != null) {
                intent.putExtras(extras);
            }
            // With ONE_SHOT the pending intent can be sent only once; UPDATE_CURRENT gives it this
            // message's extras.
            int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flag);
            String title = notification.getTitle();
            // A null or empty title falls back to the app name.
            if (TextUtils.isEmpty(title))
                title = getString(R.string.app_name);

            // Stays null below API 26, where channels do not exist and the builder does not use
            // the id.
            String channelId = null;
            NotificationManager notifier = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // From API 26 a notification without a channel is dropped, so messages get their own.
            if (Build.VERSION.SDK_INT >= 26) {
                channelId = "channel2";
                notifier.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.messages_channel), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.drawable.ic_notification_video);
            notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(notification.getBody());
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentIntent(pendingIntent);
            // The string resource id doubles as the notification id, so each new message replaces
            // the one before it.
            notifier.notify(R.string.app_name, notificationBuilder.build());
        }
    }
}
