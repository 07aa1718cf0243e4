/*
 * Gives a Firebase push message's key-value data map. The private constructor means callers use
 * only the shared INSTANCE.
 */
package com.prinorix.notifications;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import java8.util.function.Function;

/**
 * The data part of a push message.
 */
public final class DataFields implements Function<RemoteMessage, Map<String, String>> {

    public static final DataFields INSTANCE = new DataFields();

    private DataFields() {}

    @Override
    public Map<String, String> apply(RemoteMessage message) {
        // Lookups by the field functions that take a data map run on this map.
        return message.getData();
    }
}
