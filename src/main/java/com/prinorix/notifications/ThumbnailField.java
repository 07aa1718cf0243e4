/*
 * Reads the "thumbnail" entry from a push message's data map, through one shared INSTANCE.
 */
package com.prinorix.notifications;

import java.util.Map;

import java8.util.function.Function;

/**
 * The "thumbnail" entry of a push message's data.
 */
public final class ThumbnailField implements Function<Map<String, String>, String> {

    public static final ThumbnailField INSTANCE = new ThumbnailField();

    private ThumbnailField() {}

    @Override
    public String apply(Map<String, String> data) {
        // Gives null when the data carries no "thumbnail" key.
        return data.get("thumbnail");
    }
}
