/*
 * Reads the "message" entry from a push message's data map, through one shared INSTANCE.
 */
package com.prinorix.notifications;

import java.util.Map;

import java8.util.function.Function;

/**
 * The "message" entry of a push message's data.
 */
public final class MessageField implements Function<Map<String, String>, String> {

    public static final MessageField INSTANCE = new MessageField();

    private MessageField() {}

    @Override
    public String apply(Map<String, String> data) {
        // Gives null when the data has no "message" key.
        return data.get("message");
    }
}
