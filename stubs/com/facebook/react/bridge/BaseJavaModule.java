/*
 * Stand-in for React Native's bridge (react-android is served by no registry here), with what the
 * app's native modules call: the base of a native module; the host hands in the callback that takes the
 * module's events to JavaScript, and invalidates the module when it tears down.
 */
package com.facebook.react.bridge;

public abstract class BaseJavaModule {

    protected Callback mEventEmitterCallback;

    public abstract String getName();

    public void setEventEmitterCallback(Callback eventEmitterCallback) {
        mEventEmitterCallback = eventEmitterCallback;
    }

    public void invalidate() {
        onCatalystInstanceDestroy();
    }

    public void onCatalystInstanceDestroy() {
    }
}
