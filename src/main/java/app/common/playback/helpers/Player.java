package app.common.playback.helpers;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.prinorix.entity.Video;
import com.prinorix.playback.helpers.PlaybackServiceImpl;

import java8.util.Optional;

/**
 * A playback fragment's ExoPlayer and its video, as the playback service sees them. When the video
 * starts playing, the player starts the service; each later change of playing reaches the
 * service's notification through the listener.
 */
public class Player implements com.google.android.exoplayer2.Player.Listener {

    private static final long SEEK_STEP_MS = 10000;

    public Optional<PlayerListener> listener = Optional.empty();
    public final Video video;
    private final Context context;
    private final ExoPlayer exoPlayer;

    public Player(Context context, ExoPlayer exoPlayer, Video video) {
        // Keeps the application context, so the player does not hold on to a screen.
        this.context = context.getApplicationContext();
        this.exoPlayer = exoPlayer;
        this.video = video;
        exoPlayer.addListener(this);
    }

    public boolean isPlaying() {
        return exoPlayer.isPlaying();
    }

    public void play() {
        exoPlayer.play();
    }

    public void pause() {
        exoPlayer.pause();
    }

    public void stop() {
        exoPlayer.stop();
    }

    /**
     * Moves by the seek step, forwards or backwards.
     */
    public void seek(boolean forward) {
        // Clamped at 0: at 4 s in, a backward step seeks to 0, not -6000 ms. There is no clamp at
        // the end.
        exoPlayer.seekTo(Math.max(0, exoPlayer.getCurrentPosition() + (forward ? SEEK_STEP_MS : -SEEK_STEP_MS)));
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // The service is started only while no listener is set; once ExtrasStateHandler makes the
        // service the listener, changes only refresh the notification.
        if (isPlaying && !listener.isPresent()) {
            context.startService(PlaybackServiceImpl.createIntent(context).putExtra("state", "playing"));
        }
        listener.ifPresent(PlayerListener::updateNotification);
    }

    /**
     * Follows the player's changes.
     */
    public interface PlayerListener {

        void updateNotification();
    }
}
