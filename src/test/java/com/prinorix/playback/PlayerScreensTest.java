/*
 * Checks two player screens under Robolectric. The first opens a video from the main screen and
 * confirms the PlaybackActivity intent. It then builds FullScreenPlaybackActivity from an intent
 * that carries no video, yet that screen's fragment plays v2's URL. It also checks that a key
 * handler can consume back before the screen finishes. The second places two interaction
 * rectangles, given as fractions of the view, on a 400 by 200 InteractionLayout, then taps inside
 * and between them.
 */
package com.prinorix.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.britezo.live.R;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.Entities;
import com.prinorix.entity.Video;
import com.prinorix.entity.cues.Interaction;
import com.prinorix.ui.CODESMainActivity;

import app.core.config.playback.VideoHistoryTracker;
import app.core.player.SimplePlaybackFragment;

import java.util.ArrayList;
import java.util.List;

import java8.util.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {

    @Test
    public void fullScreenPlayerPlaysTheCurrentVideoAndBackClosesIt() {
        CODESMainActivity main = AppHost.startMain().get();
        Video video = Entities.toClass("{\"type\":\"video\",\"id\":\"v2\",\"name\":\"City Lights\",\"videoUrl\":\"https://media.mediaapp.example/v2/index.m3u8\"}", Video.class);
        VideoHistoryTracker.openContent(video);
        // Idling runs whatever openContent posted to the main looper before openVideo is called.
        shadowOf(Looper.getMainLooper()).idle();
        main.openVideo(video);
        Intent played = shadowOf(App.instance).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), played.getComponent().getClassName());
        // The video travels as the serializable extra param_video and must equal the original
        // after the round trip.
        assertEquals(video, played.getSerializableExtra("param_video"));

        ActivityController<FullScreenPlaybackActivity> screen = Robolectric.buildActivity(FullScreenPlaybackActivity.class,
                new Intent(App.instance, FullScreenPlaybackActivity.class)).setup();
        SimplePlaybackFragment fragment = (SimplePlaybackFragment) screen.get().getSupportFragmentManager().findFragmentById(R.id.playbackContainer);
        assertEquals(2, fragment.requireArguments().getInt("param_video_size"));
        assertEquals("https://media.mediaapp.example/v2/index.m3u8", fragment.player.getCurrentMediaItem().localConfiguration.uri.toString());

        // A keyEventHandler that returns true consumes the key: dispatchKeyEvent reports it
        // handled and the screen does not finish. Once the handler is null, onBackPressed finishes
        // the screen.
        screen.get().keyEventHandler = event -> true;
        assertTrue(screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertFalse(screen.get().isFinishing());
        screen.get().keyEventHandler = null;
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void aTapReachesOnlyTheInteractionItFallsIn() {
        // Rect values are fractions of the view. On the 400-wide layout, left spans x 0 to 100 and
        // right spans x 200 to 400, so x 300 hits right and x 150 falls in the gap.
        InteractionLayout layout = new InteractionLayout(App.instance, null);
        Interaction left = Entities.toClass("{\"type\":\"interaction\",\"id\":\"i1\",\"rect\":{\"x\":\"0\",\"y\":\"0\",\"w\":\"0.25\",\"h\":\"1\"}}", Interaction.class);
        Interaction right = Entities.toClass("{\"type\":\"interaction\",\"id\":\"i2\",\"rect\":{\"x\":\"0.5\",\"y\":\"0\",\"w\":\"0.5\",\"h\":\"1\"}}", Interaction.class);
        layout.interactions.add(left);
        layout.interactions.add(right);
        List<Interaction> selected = new ArrayList<>();
        // The listener adds each selected interaction to the list, so the list records every
        // selection in order.
        layout.selectionListener = Optional.of(selected::add);
        // layout() gives the view the size that the fractional rects are scaled by; an unlaid-out
        // view is 0 by 0.
        layout.layout(0, 0, 400, 200);

        // Nothing is selected on ACTION_DOWN; the ACTION_UP at the same x is what selects right.
        layout.onTouchEvent(tap(MotionEvent.ACTION_DOWN, 300));
        assertTrue(selected.isEmpty());
        layout.onTouchEvent(tap(MotionEvent.ACTION_UP, 300));
        assertEquals(List.of(right), selected);

        selected.clear();
        layout.onTouchEvent(tap(MotionEvent.ACTION_UP, 150));
        assertTrue(selected.isEmpty());
    }

    private static MotionEvent tap(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at y 100, the middle of the 200-high layout, with down time and
        // event time both set to now and no meta state.
        return MotionEvent.obtain(now, now, action, x, 100, 0);
    }
}
