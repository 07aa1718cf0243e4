/*
 * Reads the body text from a push message's notification part, through a single stateless
 * INSTANCE.
 */
package com.prinorix.notifications;

import com.google.firebase.messaging.RemoteMessage;

import java8.util.function.Function;

/**
 * The body of a push message's notification.
 */
public final class BodyField implements Function<RemoteMessage.Notification, String> {

    public static final BodyField INSTANCE = new BodyField();

    private BodyField() {}

    @Override
    public String apply(RemoteMessage.Notification notification) {
        // The notification must not be null, because its body is read from it directly.
        return notification.getBody();
    }
}
