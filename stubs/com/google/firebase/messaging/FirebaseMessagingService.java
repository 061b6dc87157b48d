// Stand-in for Firebase Cloud Messaging: FirebaseMessagingService. Nothing is delivered by itself; a test may call onMessageReceived with a RemoteMessage built from a Bundle.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
