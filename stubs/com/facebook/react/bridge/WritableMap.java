/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: a map that a module fills for JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);
}
