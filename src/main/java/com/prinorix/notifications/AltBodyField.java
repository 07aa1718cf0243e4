/*
 * Reads the "altBody" entry from a push message's data map, through one shared INSTANCE.
 */
package com.prinorix.notifications;

import java.util.Map;

import java8.util.function.Function;

/**
 * The "altBody" entry of a push message's data.
 */
public final class AltBodyField implements Function<Map<String, String>, String> {

    public static final AltBodyField INSTANCE = new AltBodyField();

    private AltBodyField() {}

    @Override
    public String apply(Map<String, String> data) {
        // Gives null when the key is absent.
        return data.get("altBody");
    }
}
