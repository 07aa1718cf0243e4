/*
 * Reads the "subtitle" entry from a push message's data map, through one shared INSTANCE.
 */
package com.prinorix.notifications;

import java.util.Map;

import java8.util.function.Function;

/**
 * The "subtitle" entry of a push message's data.
 */
public final class SubtitleField implements Function<Map<String, String>, String> {

    public static final SubtitleField INSTANCE = new SubtitleField();

    private SubtitleField() {}

    @Override
    public String apply(Map<String, String> data) {
        // Gives null when the data carries no "subtitle" key.
        return data.get("subtitle");
    }
}
