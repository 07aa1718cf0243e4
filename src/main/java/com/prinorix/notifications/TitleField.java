/*
 * Reads the title text from a push message's notification part, through a single stateless
 * INSTANCE.
 */
package com.prinorix.notifications;

import com.google.firebase.messaging.RemoteMessage;

import java8.util.function.Function;

/**
 * The title of a push message's notification.
 */
public final class TitleField implements Function<RemoteMessage.Notification, String> {

    public static final TitleField INSTANCE = new TitleField();

    private TitleField() {}

    @Override
    public String apply(RemoteMessage.Notification notification) {
        // The notification must not be null, because its title is read from it directly.
        return notification.getTitle();
    }
}
