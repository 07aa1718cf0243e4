/*
 * Runs under Robolectric with READ_PHONE_STATE granted. The run starts monitoring, queries the
 * module's state, turns on music in the shadow AudioManager, queries again and sends a noisy
 * broadcast. It then stops monitoring and sends the broadcast again, so the printed lines show
 * which broadcasts lead to an event. invalidate closes the run.
 */
package com.britezo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's React Native host example: does the host's part for NativeOtherAppsAudioDetectorModule.
 * It creates the module with a ReactApplicationContext, calls its methods as JavaScript would with a
 * Promise that prints what they resolve, and prints the events that the module emits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioDetectorHost {

    /**
     * Each Promise only prints, prefixed with the method name, so every printed outcome names the
     * call it belongs to.
     */
    private static Promise printing(String method) {
        return new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println(method + " resolved " + value);
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                System.out.println(method + " rejected " + code + ": " + message);
            }
        };
    }

    private static void noisy(Context context) {
        System.out.println("broadcast: audio becoming noisy");
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Robolectric queues broadcast delivery on the main looper, so idling it runs the
        // receivers before the next step prints.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void host() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        NativeOtherAppsAudioDetectorModule module = new NativeOtherAppsAudioDetectorModule(new ReactApplicationContext(app));
        // The emitter receives the event name first and its payload second.
        module.setEventEmitterCallback(args -> System.out.println("event " + args[0] + " " + args[1]));
        System.out.println("module " + module.getName());

        module.startMonitoring(printing("startMonitoring"));
        module.isMonitoring(printing("isMonitoring"));
        module.isOtherAppPlayingAudio(printing("isOtherAppPlayingAudio"));
        System.out.println("another app plays music");
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        module.isOtherAppPlayingAudio(printing("isOtherAppPlayingAudio"));
        noisy(app);
        module.stopMonitoring(printing("stopMonitoring"));
        module.isMonitoring(printing("isMonitoring"));
        // This second broadcast comes after stopMonitoring, so the output shows whether an event
        // still prints.
        noisy(app);
        module.invalidate();
    }
}
