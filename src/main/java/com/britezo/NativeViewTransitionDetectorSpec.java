/*
 * Declares the bridge contract for a view-transition detection module: subclasses implement
 * getCurrentSize and the start, stop and status methods, each answering through a Promise. Size
 * changes are pushed by the final emit helper, which hands the event name and a map to the
 * inherited event emitter callback.
 */
package com.britezo;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeViewTransitionDetectorSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this constant, and React Native uses that name to expose the module to
   * JavaScript.
   */
  public static final String NAME = "NativeViewTransitionDetector";

  public NativeViewTransitionDetectorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  protected final void emitOnViewWillTransition(ReadableMap data) {
    mEventEmitterCallback.invoke("onViewWillTransition", data);
  }

  @ReactMethod
  public abstract void getCurrentSize(Promise promise);

  @ReactMethod
  public abstract void startMonitoring(Promise promise);

  @ReactMethod
  public abstract void stopMonitoring(Promise promise);

  @ReactMethod
  public abstract void isMonitoring(Promise promise);
}
