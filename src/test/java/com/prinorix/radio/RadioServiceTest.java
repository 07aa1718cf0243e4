/*
 * Exercises the radio flow under Robolectric. Choosing City Radio from the server's listing leads
 * to a recorded start of RadioService, which the test builds itself. The test also hands on every
 * start that a receiver requests after a notification button or media key. Each check reads the
 * service's state through the latest action_radio_state_changed broadcast, the main screen's radio
 * button icon, the service's player and its notification under id 199. chooseStation sets main and
 * service, and every test calls it first.
 */
package com.prinorix.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.britezo.live.R;
import com.google.gson.JsonElement;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.Entities;
import com.prinorix.entity.RadioStation;
import com.prinorix.ui.CODESMainActivity;

import app.core.config.playback.VideoHistoryTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RadioServiceTest {

    private CODESMainActivity main;
    private ServiceController<RadioService> service;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static AudioManager audio() {
        return (AudioManager) App.instance.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The last radio state that the service broadcast.
     */
    private static int lastState() {
        // Scans every broadcast recorded so far and keeps the radio_state of the latest one; 0
        // means none was sent.
        int state = 0;
        for (Intent intent : shadowOf(App.instance).getBroadcastIntents()) {
            if ("com.prinorix.radio.action_radio_state_changed".equals(intent.getAction())) {
                state = intent.getIntExtra("radio_state", 0);
            }
        }
        return state;
    }

    private int buttonIcon() {
        // Identifies the button's drawable by the resource id that Robolectric's drawable shadow
        // recorded at creation.
        return shadowOf(((ImageView) main.findViewById(R.id.global_radio_icon)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The service's next start, with the action.
     */
    private static Intent nextStart(String action) {
        Intent start;
        do {
            start = shadowOf(App.instance).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(RadioService.class.getName()) || !action.equals(start.getAction()));
        return start;
    }

    /**
     * Chooses the listed station on the main screen; the system then starts the service with the
     * main screen's intent.
     */
    private void chooseStation() {
        main = AppHost.startMain().get();
        for (JsonElement object : AppHost.server.data.getAsJsonArray("objects")) {
            if ("City Radio".equals(object.getAsJsonObject().get("name").getAsString())) {
                // The listing's "{server}" text is replaced with the live server url before
                // parsing, so the station's stream and image requests reach the test server.
                VideoHistoryTracker.openContent(Entities.toClass(object.toString().replace("{server}", AppHost.server.url()), RadioStation.class));
            }
        }
        // Idling runs the work that openContent posted, so the service start is recorded before
        // nextStart looks for it.
        idle();
        service = Robolectric.buildService(RadioService.class, nextStart("com.prinorix.radio.action_radio_start")).create().startCommand(0, 1);
    }

    /**
     * Hands the service the start that a receiver asked for.
     */
    private void handOn(String action) {
        // Idling first lets the receiver request the start. Idling afterwards runs whatever the
        // service posted, such as the state broadcast and icon change, before the checks.
        idle();
        service.withIntent(nextStart(action)).startCommand(0, 2);
        idle();
    }

    private void press(String button) throws Exception {
        Notification notification = shadowOf(notifications()).getNotification(199);
        for (Notification.Action action : notification.actions) {
            if (button.equals(action.title.toString())) {
                action.actionIntent.send();
                // Only the action whose title matches is sent, and then the start its receiver
                // asked for is handed on.
                handOn(shadowOf(action.actionIntent).getSavedIntent().getAction());
            }
        }
    }

    private static void pressMediaKey() {
        // Sends the play/pause key-down that a media button produces; each caller then hands on
        // the resulting toggle start.
        App.instance.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
    }

    @Test
    public void choosingStationPlaysItsStreamThroughServiceAndShowsNotification() {
        chooseStation();
        // Waits for state 101 and the image fetch together, then idles so the notification is
        // posted before it is read.
        AppHost.runUntil(() -> lastState() == 101 && AppHost.server.requests.contains("GET /files/red.png {}"));
        idle();
        assertTrue(AppHost.server.requests.contains("GET /radio/r1 {}"));
        assertEquals(101, lastState());
        // While the state is 101, the main screen's radio button shows the pause icon.
        assertEquals(R.drawable.ic_radio_pause, buttonIcon());
        Notification notification = shadowOf(notifications()).getNotification(199);
        assertEquals("City Radio", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.britezo.live", notification.getChannelId());
    }

    @Test
    public void togglingThroughNotificationPausesAndResumes() throws Exception {
        chooseStation();
        AppHost.runUntil(() -> lastState() == 101);
        press("Pause");
        // Pause broadcasts state 105 and Play broadcasts 106, and the player and button icon
        // follow each one.
        assertEquals(105, lastState());
        assertFalse(service.get().radioPlayer.isPlaying());
        assertEquals(R.drawable.ic_radio_play, buttonIcon());

        press("Play");
        assertEquals(106, lastState());
        assertTrue(service.get().radioPlayer.isPlaying());
        assertEquals(R.drawable.ic_radio_pause, buttonIcon());
    }

    @Test
    public void stopThroughNotificationEndsServiceAndItsNotification() throws Exception {
        chooseStation();
        AppHost.runUntil(() -> lastState() == 101);
        press("Stop");
        assertEquals(102, lastState());
        // Stop broadcasts state 102 and the service stops itself. The notification is checked only
        // after destroy, which the test runs as the system would after stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(shadowOf(notifications()).getNotification(199));
    }

    @Test
    public void toggleAfterLastClientUnbindsShowsNewSession() throws Exception {
        chooseStation();
        AppHost.runUntil(() -> lastState() == 101);
        MediaSession released = service.get().mediaSession;
        // Binding and then unbinding makes the test the last client to leave.
        service.bind().unbind();
        press("Pause");
        // assertNotSame compares references, so the token in the rebuilt notification only has to
        // be a different object from the released session's token.
        assertNotSame(released.getSessionToken(), shadowOf(notifications()).getNotification(199).extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
    }

    @Test
    public void mediaButtonTogglesAndFocusLossStopsRadio() {
        chooseStation();
        AppHost.runUntil(() -> lastState() == 101);
        pressMediaKey();
        handOn("com.prinorix.radio.action_radio_toggle");
        assertEquals(105, lastState());

        pressMediaKey();
        handOn("com.prinorix.radio.action_radio_toggle");
        assertEquals(106, lastState());
        // The service's own focus listener is called directly with AUDIOFOCUS_LOSS, a permanent
        // loss. The radio reports 102 and the service stops itself.
        shadowOf(audio()).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(102, lastState());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(shadowOf(notifications()).getNotification(199));
    }

    @Test
    public void startWithFocusRefusedReportsErrorAndPlaysNothing() {
        // With the next focus request refused, the start reports 104, no stream under /radio/ is
        // requested and no notification is posted.
        shadowOf(audio()).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        chooseStation();
        idle();
        assertEquals(104, lastState());
        assertFalse(service.get().radioPlayer.isPlaying());
        assertTrue(AppHost.server.requests.stream().noneMatch(request -> request.contains("/radio/")));
        assertNull(shadowOf(notifications()).getNotification(199));
    }
}
