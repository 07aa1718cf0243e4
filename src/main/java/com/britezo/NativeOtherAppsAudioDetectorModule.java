package com.britezo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

/**
 * Bridges the platform's audio and call state to JS. It answers on demand and, while monitoring,
 * emits "onOtherAppAudioPlaybackChange" events. Android cannot tell which app owns the audio, so a
 * result of true may come from this app's own playback.
 */
public class NativeOtherAppsAudioDetectorModule extends com.britezo.NativeOtherAppsAudioDetectorSpec {

    private AudioManager audioManager;
    private TelephonyManager telephonyManager;

    private boolean isMonitoring = false;
    private Handler mainHandler;

    public NativeOtherAppsAudioDetectorModule(ReactApplicationContext context) {
        super(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Broadcasts arrive off the JS thread. Receivers post to this main-looper handler so every
        // status check and emit runs on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void isOtherAppPlayingAudio(Promise promise) {
        try {
            boolean isPlaying = checkIfOtherAppIsPlayingAudio();
            promise.resolve(isPlaying);
        } catch (Exception e) {
            promise.reject("AUDIO_CHECK_ERROR", "Failed to check audio playback status", e);
        }
    }

    /**
     * Calling this more than once is harmless: while already monitoring, it resolves true without
     * creating or registering a second pair of receivers.
     */
    @Override
    public void startMonitoring(Promise promise) {
        try {
            if (isMonitoring) {
                promise.resolve(true);
                return;
            }

            // Set up broadcast receivers for audio state changes
            setupAudioFocusReceiver();
            setupPhoneStateReceiver();

            // Register receivers
            IntentFilter audioFilter = new IntentFilter();
            audioFilter.addAction(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            audioFilter.addAction(android.media.AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            getReactApplicationContext().registerReceiver(audioFocusReceiver, audioFilter);

            IntentFilter phoneFilter = new IntentFilter();
            phoneFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            getReactApplicationContext().registerReceiver(phoneStateReceiver, phoneFilter);

            // This is set only after both registrations succeed. If one throws, the promise is
            // rejected and the flag stays false.
            isMonitoring = true;
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("MONITORING_START_ERROR", "Failed to start audio monitoring", e);
        }
    }

    /**
     * Each receiver field is nulled after unregistering, so a repeated call skips unregistering
     * and just resolves true.
     */
    @Override
    public void stopMonitoring(Promise promise) {
        try {
            if (audioFocusReceiver != null) {
                getReactApplicationContext().unregisterReceiver(audioFocusReceiver);
                audioFocusReceiver = null;
            }

            if (phoneStateReceiver != null) {
                getReactApplicationContext().unregisterReceiver(phoneStateReceiver);
                phoneStateReceiver = null;
            }

            isMonitoring = false;
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject("MONITORING_STOP_ERROR", "Failed to stop audio monitoring", e);
        }
    }

    @Override
    public void isMonitoring(Promise promise) {
        promise.resolve(isMonitoring);
    }

    /**
     * Returns true if any music stream is active, the call state is not idle, or Bluetooth SCO is
     * on. The headset and A2DP terms add nothing beyond isMusicActive. A call state that may not be
     * read counts as idle; any other exception from a system service yields false instead of
     * propagating.
     */
    private boolean checkIfOtherAppIsPlayingAudio() {
        try {
            // Check if music is being played
            boolean isMusicPlaying = audioManager.isMusicActive();

            // Check if a phone call is active
            int callState = TelephonyManager.CALL_STATE_IDLE;
            try {
                callState = telephonyManager.getCallState();
            } catch (SecurityException e) {
                // Without phone-state permission no call is seen.
            }
            boolean isOnPhoneCall = callState != TelephonyManager.CALL_STATE_IDLE;

            // Check if headphones/bluetooth are connected (which might indicate audio playback)
            boolean isHeadphoneConnected = audioManager.isWiredHeadsetOn();
            boolean isBluetoothConnected = audioManager.isBluetoothA2dpOn();
            boolean isBluetoothScoConnected = audioManager.isBluetoothScoOn();

            // In Android, we can't directly detect if OTHER apps are playing audio
            // For normal apps, we can only detect:
            // 1. If music stream is active (could be from any app)
            // 2. If a phone call is in progress (audio session)
            // 3. If headphones are connected AND music is active

            return isMusicPlaying || isOnPhoneCall ||
                    (isHeadphoneConnected && isMusicPlaying) ||
                    (isBluetoothConnected && isMusicPlaying) ||
                    isBluetoothScoConnected;

        } catch (Exception e) {
            return false;
        }
    }

    private BroadcastReceiver audioFocusReceiver;
    private BroadcastReceiver phoneStateReceiver;

    private void setupAudioFocusReceiver() {
        audioFocusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any audio broadcast in the filter triggers a fresh full check rather than
                // reading the intent's extras.
                mainHandler.post(() -> checkAndEmitAudioStatus());
            }
        };
    }

    private void setupPhoneStateReceiver() {
        phoneStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Guards against other actions reaching this receiver. Only phone-state changes
                // trigger a check.
                if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                    mainHandler.post(() -> checkAndEmitAudioStatus());
                }
            }
        };
    }

    private void checkAndEmitAudioStatus() {
        try {
            boolean isPlaying = checkIfOtherAppIsPlayingAudio();
            WritableMap params = Arguments.createMap();
            params.putBoolean("isOtherAppPlayingAudio", isPlaying);
            // Seconds as a fraction. For example, 1700000000123 ms becomes 1700000000.123.
            params.putDouble("timestamp", System.currentTimeMillis() / 1000.0);

            emitOnOtherAppAudioPlaybackChange(params);
        } catch (Exception e) {
            Log.e("NativeOtherAppsAudioDetector", "Error checking audio status: " + e.getMessage());
        }
    }

    /**
     * Unregisters receivers when the React instance is torn down, so they do not outlive the
     * bridge.
     */
    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        try {
            if (isMonitoring) {
                stopMonitoring(null);
            }
        } catch (Exception e) {
            // Ignore cleanup errors
        }
    }
}
