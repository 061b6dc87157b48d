/*
 * Feeds the messaging service two messages built from Bundles: a data-only message, then the same
 * data plus notification title and body keys. The first may only store the version code as a long
 * in the default preferences, and posts nothing. The second must post exactly one notification
 * with the app name's resource id as its id. That notification must sit on a channel that exists,
 * and tapping it must open the main activity carrying the update extras.
 */
package com.lanlera.videocomprest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import device.Device;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    @Before
    public void setUp() throws Exception {
        Device.boot();
    }
    @Test
    public void aDataMessageKeepsTheVersionAndANotificationMessagePostsOneOpeningMain() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager notifications = service.getSystemService(NotificationManager.class);
        Bundle data = new Bundle();
        data.putString("from", "/topics/all");
        data.putString("needUpdate", "1");
        data.putString("versionCode", "42");
        // RemoteMessage wraps the raw Bundle, so these keys are exactly what the service sees. The
        // string "42" must be stored as the long 42 under LatestVersionCode.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(42L, PreferenceManager.getDefaultSharedPreferences(service).getLong("LatestVersionCode", 0));
        // A data-only message must not post a notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // The copy keeps the same data keys. Only the added gcm.notification keys make this second
        // message a notification message.
        Bundle message = new Bundle(data);
        message.putString("gcm.notification.title", "Version 42");
        message.putString("gcm.notification.body", "Compresses faster");
        service.onMessageReceived(new RemoteMessage(message));

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The notification is looked up by id, and that id is the resource id of the app name
        // string.
        Notification notification = shadowOf(notifications).getNotification(R.string.app_name);
        assertEquals("Version 42", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Compresses faster", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // From Android 8 a notification without a channel is dropped.
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        // This is the intent saved in the notification's PendingIntent. needUpdate was sent as "1"
        // but must arrive as the string "true", while versionCode passes through as "42".
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("true", opens.getStringExtra("needUpdate"));
        assertEquals("42", opens.getStringExtra("versionCode"));
    }
}
