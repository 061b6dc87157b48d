// Stand-in for Firebase Cloud Messaging: RemoteMessage, built from a Bundle as FCM delivers it: "from", data entries as plain string keys, and the notification payload under "gcm.notification.title"/"gcm.notification.body" (or the short "gcm.n." prefix).
package com.google.firebase.messaging;

import android.os.Bundle;
import android.util.ArrayMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    /** Every string entry that is not FCM's own (from, message_type, collapse_key, google.*, gcm.*). */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new ArrayMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    map.put(key, (String) value);
                }
            }
            data = map;
        }
        return data;
    }

    /** The notification payload, or null for a data-only message. */
    public Notification getNotification() {
        for (String key : bundle.keySet()) {
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) {
                return new Notification(bundle);
            }
        }
        return null;
    }

    /**
     * Only title and body are read here; the real Notification also carries icon, channel, image
     * and more.
     */
    public static class Notification {
        private final String title;
        private final String body;

        Notification(Bundle bundle) {
            this.title = value(bundle, "title");
            this.body = value(bundle, "body");
        }

        private static String value(Bundle bundle, String name) {
            String v = bundle.getString("gcm.n." + name);
            return v != null ? v : bundle.getString("gcm.notification." + name);
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
