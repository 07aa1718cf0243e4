/*
 * Gives the notification part of a Firebase push message, through one shared INSTANCE.
 */
package com.prinorix.notifications;

import com.google.firebase.messaging.RemoteMessage;

import java8.util.function.Function;

/**
 * The notification part of a push message.
 */
public final class NotificationFields implements Function<RemoteMessage, RemoteMessage.Notification> {

    public static final NotificationFields INSTANCE = new NotificationFields();

    private NotificationFields() {}

    @Override
    public RemoteMessage.Notification apply(RemoteMessage message) {
        // Firebase returns null here for a message with no notification payload, so any code that
        // uses the result must handle null.
        return message.getNotification();
    }
}
