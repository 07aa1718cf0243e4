/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: makes the maps that modules hand to JavaScript, held in
 * Java.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public final class Arguments {

    private Arguments() {}

    public static WritableMap createMap() {
        HashMap<String, Object> values = new HashMap<>();
        return new WritableMap() {
            @Override
            public void putBoolean(String key, boolean value) {
                values.put(key, value);
            }

            @Override
            public void putDouble(String key, double value) {
                values.put(key, value);
            }

            @Override
            public HashMap<String, Object> toHashMap() {
                return new HashMap<>(values);
            }

            @Override
            public String toString() {
                return values.toString();
            }
        };
    }
}
