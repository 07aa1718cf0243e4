/*
 * Stand-in for Firebase Cloud Messaging's service (firebase-messaging is in no registry here): the
 * service that push messages and new registration tokens are handed to. The app overrides both
 * callbacks; the messaging client that would call them is not rebuilt.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
