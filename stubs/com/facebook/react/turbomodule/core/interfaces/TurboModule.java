/*
 * Stand-in for React Native's TurboModule (react-android is served by no registry here): marks a
 * native module that the host loads through its new module system.
 */
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {
}
