/*
 * Wraps an ExoPlayer that is built anew on each call to play and freed by release, and turns its
 * state into listener calls. play records the station as the RadioController's current track
 * before playback starts. pause, resume and stop act only while a player exists, and each reports
 * to the listener itself. Start, end and error events come from ExoPlayer's own callbacks, which
 * reach this object because it registers itself as the player's listener.
 */
package lib.core.radio;

import android.graphics.Bitmap;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.gson.JsonObject;
import com.prinorix.app.App;
import com.prinorix.entity.Entities;
import com.prinorix.entity.RadioTrack;

import app.core.radio.RadioController;

/**
 * Plays a station's stream on the device with ExoPlayer, and tells its listener when the stream
 * starts, pauses, resumes, stops, ends or fails.
 */
public class RadioPlayerImpl implements RadioPlayer, Player.Listener {

    private final Listener listener;
    private ExoPlayer player;
    private boolean started;

    public RadioPlayerImpl(Listener listener) {
        this.listener = listener;
    }

    /**
     * Plays the source; the station's name is the album, and it becomes the current track.
     */
    @Override
    public void play(String source, String album, String artist, String thumbnail) {
        // The track is built as JSON and parsed into a RadioTrack by Entities, so the key names
        // must match that class's fields. The station name fills both name and album.
        JsonObject track = new JsonObject();
        track.addProperty("name", album);
        track.addProperty("album", album);
        track.addProperty("artist", artist);
        track.addProperty("thumbnailUrl", thumbnail);
        track.addProperty("trackUrl", source);
        RadioController.setCurrentTrack(Entities.toClass(track.toString(), RadioTrack.class));
        // A fresh player is built on every call, with the application as its context, and is
        // assigned over the field.
        player = new ExoPlayer.Builder(App.instance).build();
        player.addListener(this);
        player.setMediaItem(MediaItem.fromUri(source));
        player.prepare();
        player.play();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
            listener.notifyStreamPaused();
        }
    }

    @Override
    public void resume() {
        if (player != null) {
            player.play();
            listener.notifyStreamResumed();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            listener.notifyStreamStop();
        }
    }

    @Override
    public void release(Runnable callback) {
        if (player != null) {
            player.release();
            // Clearing the field turns pause, resume and stop into no-ops and makes isPlaying
            // false until the next play.
            player = null;
        }
        if (callback != null) {
            // The callback runs even when there was no player, so a start chained after release
            // still happens.
            callback.run();
        }
    }

    @Override
    public boolean isPlaying() {
        // getPlayWhenReady reflects the request to play, so this is true while the stream is still
        // buffering.
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        // started is never reset, so only the first time playback begins on this instance is
        // reported as a start. Later pauses and resumes are reported by pause and resume instead.
        if (isPlaying && !started) {
            started = true;
            listener.notifyStreamStart();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        if (state == Player.STATE_ENDED) {
            listener.notifyStreamEnd();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        listener.notifyError();
    }

    /**
     * Told of the stream's changes, and given the current track's image once it has loaded.
     */
    public interface Listener {

        void notifyStreamStart();

        void notifyStreamPaused();

        void notifyStreamResumed();

        void notifyStreamStop();

        void notifyStreamEnd();

        void notifyError();

        void onBitmapLoaded(Bitmap bitmap);
    }
}
