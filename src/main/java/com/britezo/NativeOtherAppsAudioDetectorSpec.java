/*
 * Declares the bridge contract for the audio-detection module: a subclass implements the four
 * promise-based methods that JavaScript calls, and reports changes through the final emit helper,
 * which passes a fixed event name and a map to the inherited event emitter callback.
 * NativeOtherAppsAudioDetectorModule fills this in and emits after each broadcast it receives
 * while monitoring.
 */
package com.britezo;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeOtherAppsAudioDetectorSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeOtherAppsAudioDetector";

  public NativeOtherAppsAudioDetectorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The method is final, so subclasses always send under this event name; the module's map holds
   * isOtherAppPlayingAudio and a timestamp in seconds.
   */
  protected final void emitOnOtherAppAudioPlaybackChange(ReadableMap data) {
    mEventEmitterCallback.invoke("onOtherAppAudioPlaybackChange", data);
  }

  @ReactMethod
  public abstract void isOtherAppPlayingAudio(Promise promise);

  @ReactMethod
  public abstract void startMonitoring(Promise promise);

  @ReactMethod
  public abstract void stopMonitoring(Promise promise);

  @ReactMethod
  public abstract void isMonitoring(Promise promise);
}
