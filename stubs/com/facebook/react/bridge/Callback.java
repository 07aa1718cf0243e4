/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: a call back into JavaScript.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
