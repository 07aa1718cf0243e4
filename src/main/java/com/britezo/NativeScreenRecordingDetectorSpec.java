/*
 * Declares the bridge contract for a screen-recording detection module: subclasses implement the
 * query and the start, stop and status methods, each answering through a Promise. Changes are
 * pushed by the final emit helper, which hands the event name and a map to the inherited event
 * emitter callback.
 */
package com.britezo;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeScreenRecordingDetectorSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this constant, and React Native uses that name to expose the module to
   * JavaScript.
   */
  public static final String NAME = "NativeScreenRecordingDetector";

  public NativeScreenRecordingDetectorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  protected final void emitOnScreenRecordingChange(ReadableMap data) {
    mEventEmitterCallback.invoke("onScreenRecordingChange", data);
  }

  @ReactMethod
  public abstract void isScreenBeingRecorded(Promise promise);

  @ReactMethod
  public abstract void startMonitoring(Promise promise);

  @ReactMethod
  public abstract void stopMonitoring(Promise promise);

  @ReactMethod
  public abstract void isMonitoring(Promise promise);
}
