/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: the answer of a method to its JavaScript caller.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message, Throwable throwable);
}
