/*
 * Opens a video from the main screen in PlaybackActivity and checks the media notification that
 * PlaybackServiceImpl posts under id 7556756. Robolectric records service starts instead of
 * running them, so the helpers take the recorded starts and hand them to a single
 * ServiceController. play creates the service from the player's own start. press sends a button's
 * PendingIntent and then passes on the start that its receiver requested. play sets the fields
 * screen, fragment and service, and press and the tests read them, so play must run first.
 */
package com.prinorix.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.exoplayer2.Player;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.Entities;
import com.prinorix.entity.Video;
import com.prinorix.playback.helpers.PlaybackServiceImpl;
import com.prinorix.ui.CODESMainActivity;

import app.core.player.PlaybackFragment;
import app.core.player.SimplePlaybackFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlaybackTest {

    private ActivityController<PlaybackActivity> screen;
    private PlaybackFragment fragment;
    private ServiceController<PlaybackServiceImpl> service;

    private static NotificationManager notifications() {
        return (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the button titles in action order; the tests compare these lists to see which
     * controls are offered.
     */
    private static List<String> buttons(Notification notification) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action action : notification.actions) {
            titles.add(action.title.toString());
        }
        return titles;
    }

    /**
     * The service's next start with the action (none for the player's own start).
     */
    private static Intent nextStart(String action) {
        Intent start;
        do {
            // Recorded starts for other services, or for this service with another action, are
            // consumed and discarded along the way. Objects.equals lets a null action match a
            // start that has none.
            start = shadowOf(App.instance).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(PlaybackServiceImpl.class.getName()) || !Objects.equals(action, start.getAction()));
        return start;
    }

    /**
     * Opens the video from the main screen on the player screen, as the system would, until it
     * plays, and starts the service that the player asks for.
     */
    private void play(boolean showcase) {
        ActivityController<CODESMainActivity> main = AppHost.startMain();
        // videoUrl points at the test server, so the player's stream requests go there.
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v9\",\"name\":\"Night Drive\",\"short_description\":\"Across the city.\","
                + "\"videoUrl\":\"" + AppHost.server.url() + "/radio/v9\"}", Video.class);
        video.setUsingShowcasePlayer(showcase);
        main.get().openVideo(video);
        // openVideo only records a start of PlaybackActivity; the test takes that intent and
        // builds the activity itself.
        Intent open = shadowOf(App.instance).getNextStartedActivity();
        // Main is paused before the player screen is set up and stopped only after it, the order
        // used when one activity replaces another.
        main.pause();
        screen = Robolectric.buildActivity(PlaybackActivity.class, open).setup();
        main.stop();
        // The fragment is found by its tag and then cast, so renaming the tag or changing the
        // fragment class breaks this lookup.
        fragment = (SimplePlaybackFragment) screen.get().getSupportFragmentManager().findFragmentByTag("SimplePlaybackFragment");
        AppHost.runUntil(() -> fragment.player.isPlaying());
        // Flags 0 and start id 1; press uses start id 2 for each later start.
        service = Robolectric.buildService(PlaybackServiceImpl.class, nextStart(null)).create().startCommand(0, 1);
    }

    /**
     * Presses a notification button, and hands the service the start that the receiver asks for.
     */
    private void press(String button) throws Exception {
        Notification notification = shadowOf(notifications()).getNotification(7556756);
        Notification.Action action = notification.actions[buttons(notification).indexOf(button)];
        // send() only delivers the broadcast. Idling the main looper runs the receiver, which then
        // asks to start the service with the button's action.
        action.actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // The saved intent's action selects which recorded start is handed to the service.
        service.withIntent(nextStart(shadowOf(action.actionIntent).getSavedIntent().getAction())).startCommand(0, 2);
    }

    @Test
    public void playingVideoShowsNotificationAndPauseFromItPausesPlayer() throws Exception {
        play(false);
        Notification notification = shadowOf(notifications()).getNotification(7556756);
        assertEquals("Night Drive", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Across the city.", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(List.of("Rewind", "Pause", "Fast forward"), buttons(notification));

        press("Pause");
        // After Pause, getPlayWhenReady is false and the notification is rebuilt with Play in the
        // middle slot.
        assertFalse(fragment.player.getPlayWhenReady());
        assertEquals(List.of("Rewind", "Play", "Fast forward"), buttons(shadowOf(notifications()).getNotification(7556756)));
    }

    @Test
    public void inBackgroundStopEndsPlaybackAndRemovesNotification() throws Exception {
        play(false);
        // While the screen is in front the buttons are Rewind, Pause and Fast forward; moving it
        // to the background adds Stop.
        screen.pause().stop();
        assertTrue(buttons(shadowOf(notifications()).getNotification(7556756)).contains("Stop"));

        press("Stop");
        assertEquals(Player.STATE_IDLE, fragment.player.getPlaybackState());
        // Stop leaves the player idle and the service stops itself. The notification is checked
        // only after destroy, which the test runs as the system would after stopSelf.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        assertNull(shadowOf(notifications()).getNotification(7556756));
    }

    @Test
    public void videoThatMayNotShowNotificationShowsNone() {
        // With the showcase flag set, the same video posts no notification at all, even though the
        // service was created and started.
        play(true);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }
}
