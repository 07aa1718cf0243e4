/*
 * Stand-in for Firebase Cloud Messaging's push message (firebase-messaging is in no registry
 * here). It reads a Bundle: "from" is the sender, "notification.title" and "notification.body"
 * are the notification's parts, and every other string entry is the message's data.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.equals("from") && !key.startsWith("notification.") && bundle.get(key) instanceof String) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    /**
     * Null when the message has no notification part.
     */
    public Notification getNotification() {
        if (!bundle.containsKey("notification.title") && !bundle.containsKey("notification.body")) {
            return null;
        }
        return new Notification(bundle.getString("notification.title"), bundle.getString("notification.body"));
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
