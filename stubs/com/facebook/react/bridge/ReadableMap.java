/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: a map handed to JavaScript.
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    HashMap<String, Object> toHashMap();
}
