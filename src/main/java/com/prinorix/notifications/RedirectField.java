/*
 * Reads the "redirect" entry from a push message's data map, through one shared INSTANCE.
 */
package com.prinorix.notifications;

import java.util.Map;

import java8.util.function.Function;

/**
 * The "redirect" entry of a push message's data.
 */
public final class RedirectField implements Function<Map<String, String>, String> {

    public static final RedirectField INSTANCE = new RedirectField();

    private RedirectField() {}

    @Override
    public String apply(Map<String, String> data) {
        // Gives null when the data carries no "redirect" key.
        return data.get("redirect");
    }
}
