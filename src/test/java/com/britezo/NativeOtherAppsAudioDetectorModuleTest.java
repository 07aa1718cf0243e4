/*
 * Robolectric tests that call the module's Promise methods synchronously and record what it emits.
 * Shadow AudioManager and TelephonyManager state simulates music, a phone call and Bluetooth SCO.
 * Broadcasts sent through the application, with the main looper idled, exercise monitoring. Each
 * test gets a fresh module, READ_PHONE_STATE granted and an empty event list.
 */
package com.britezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeOtherAppsAudioDetectorModuleTest {

    private Application app;
    private AudioManager audio;
    private NativeOtherAppsAudioDetectorModule module;
    /**
     * Each emitted event is stored as its name, a space, then the payload's isOtherAppPlayingAudio
     * value.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * The value that a call resolves.
     */
    private static Object resolved(Consumer<Promise> call) {
        // A one-element array lets the anonymous Promise store the result, since an inner class
        // can't assign a local variable.
        Object[] value = new Object[1];
        call.accept(new Promise() {
            @Override
            public void resolve(Object result) {
                value[0] = result;
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                // A rejection fails the test at once instead of returning null.
                throw new AssertionError(code, throwable);
            }
        });
        // This works only for methods that settle the Promise before returning; otherwise it
        // returns null.
        return value[0];
    }

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        // Granting READ_PHONE_STATE lets the call state count, and one test takes the permission
        // away on the TelephonyManager shadow.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        module = new NativeOtherAppsAudioDetectorModule(new ReactApplicationContext(app));
        module.setEventEmitterCallback(args -> events.add(args[0] + " " + ((ReadableMap) args[1]).toHashMap().get("isOtherAppPlayingAudio")));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // test checks events.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theCheckIsTrueForMusicACallOrScoAndFalseOtherwise() {
        assertEquals(false, resolved(module::isOtherAppPlayingAudio));
        shadowOf(audio).setIsMusicActive(true);
        assertEquals(true, resolved(module::isOtherAppPlayingAudio));
        shadowOf(audio).setIsMusicActive(false);
        // With music off, a call in progress (off-hook) still makes the check true.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(true, resolved(module::isOtherAppPlayingAudio));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // With the call back to idle, only Bluetooth SCO being on keeps the result true.
        audio.setBluetoothScoOn(true);
        assertEquals(true, resolved(module::isOtherAppPlayingAudio));
    }

    @Test
    public void withoutPhoneStatePermissionMusicStillCounts() {
        // Without the phone-state permission, active music alone must still give true.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        shadowOf(audio).setIsMusicActive(true);
        assertEquals(true, resolved(module::isOtherAppPlayingAudio));
    }

    @Test
    public void monitoringEmitsOnEachBroadcastUntilStoppedOrDestroyed() {
        // Stopping before any start still resolves true.
        assertEquals(true, resolved(module::stopMonitoring));
        assertEquals(true, resolved(module::startMonitoring));
        assertEquals(true, resolved(module::isMonitoring));
        shadowOf(audio).setIsMusicActive(true);
        broadcast(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        broadcast(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Each of the three actions yields one event carrying the current music state, which is
        // true here.
        assertEquals(List.of("onOtherAppAudioPlaybackChange true", "onOtherAppAudioPlaybackChange true", "onOtherAppAudioPlaybackChange true"), events);

        assertEquals(true, resolved(module::stopMonitoring));
        assertEquals(false, resolved(module::isMonitoring));
        broadcast(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // After stopMonitoring a broadcast adds nothing, so the count stays at three.
        assertEquals(3, events.size());

        resolved(module::startMonitoring);
        // invalidate also ends monitoring: isMonitoring turns false and later broadcasts add no
        // events.
        module.invalidate();
        assertEquals(false, resolved(module::isMonitoring));
        broadcast(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        assertEquals(3, events.size());
    }
}
