/*
 * Tests VideoSuggestionActivity, the screen that opens when an episode ends. When a cast device is
 * connected, the screen sends the episode to the device, fetches and lists suggestions, and starts
 * a countdown. When the countdown runs out, the next episode becomes the head of
 * VideoHistoryTracker's history and the object manager's current object. A suggestion without
 * access closes the screen without recording it, and with no cast session the screen requests
 * nothing and shows nothing.
 */
package com.prinorix.ui.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.britezo.live.R;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.Video;

import app.codes.model.util.VideoSizeUtils;
import app.core.common.services.CastManager;
import app.core.config.playback.VideoHistoryTracker;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoSuggestionTest {

    /**
     * Starts the screen as the player would when the first video of the server's data ends.
     */
    private static VideoSuggestionActivity start() {
        // The ended episode is the first entry of the server's "objects" array, parsed with the
        // app's own Gson setup.
        Video episode = VideoSizeUtils.createGson().fromJson(AppHost.server.data.getAsJsonArray("objects").get(0), Video.class);
        // The extras describe an episode of 1800 seconds that has been played to its end.
        Intent intent = new Intent(App.instance, VideoSuggestionActivity.class).putExtra("param_episode", episode)
                .putExtra("delivery_format", "hls").putExtra("video_encoding", "h264")
                .putExtra("duration", 1800).putExtra("last_watched", 1790).putExtra("elapsedTimeSeconds", 1800);
        return Robolectric.buildActivity(VideoSuggestionActivity.class, intent).setup().get();
    }

    private static VideoSuggestionActivity startCast() {
        // Runs the start chain up to the main screen before the cast manager is fetched and its
        // device connected.
        AppHost.startMain();
        CastManager cast = App.instance.services.getCastManager();
        // The device must be connected before the screen starts, or the screen sees no cast
        // session.
        cast.device.connect();
        VideoSuggestionActivity screen = start();
        // Creating the screen loads the episode's HLS URL onto the connected device.
        assertEquals("https://media.mediaapp.example/v1/index.m3u8", cast.device.mediaUrl);
        // Waits until the screen has started its countdown, which in turn shows that the
        // suggestions arrived.
        AppHost.runUntil(() -> screen.countdownTimer != null);
        return screen;
    }

    @Test
    public void withACastSessionTheSuggestionsShowAndTheCountdownOpensTheNextEpisode() {
        VideoSuggestionActivity screen = startCast();
        assertTrue(AppHost.shownTexts(screen).containsAll(List.of("Mountain Trail", "City Lights", "Ocean Deep")));

        // Ten seconds lets the countdown run out; the screen must then finish and make v3 the
        // newest history entry and the current object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(screen.isFinishing());
        assertEquals("v3", ((Video) VideoHistoryTracker.getHistory().peek()).getPrimaryId());
        assertEquals("v3", App.instance.services.getObjectManager().getCurrentObject().get().getPrimaryId());
    }

    @Test
    public void choosingASuggestionWithoutAccessClosesTheScreenWithoutRecordingIt() {
        VideoSuggestionActivity screen = startCast();
        RecyclerView list = screen.findViewById(R.id.rvSuggested);
        // The history size is noted first so the test can show the click adds nothing to it.
        int recorded = VideoHistoryTracker.getHistory().size();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // Each card's tag holds its Video; the card with id v4 is the suggestion the test
            // expects to have no access.
            if ("v4".equals(((Video) card.getTag()).getPrimaryId())) {
                card.performClick();
            }
        }

        assertTrue(screen.isFinishing());
        assertNull(screen.countdownTimer);
        assertEquals(recorded, VideoHistoryTracker.getHistory().size());
    }

    @Test
    public void withoutACastSessionNothingIsRequestedAndNoCountdownStarts() {
        VideoSuggestionActivity screen = start();
        // One second of idling gives any request or timer the screen might start time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(AppHost.server.requests.stream().noneMatch(request -> request.contains("/suggestions")));
        assertNull(screen.countdownTimer);
        assertEquals(0, screen.suggestionAdapter.getItemCount());
        assertFalse(screen.isFinishing());
    }
}
