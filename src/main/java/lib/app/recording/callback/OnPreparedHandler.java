package lib.app.recording.callback;

import android.media.MediaPlayer;
import android.view.View;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

/**
 * Shows the play button once the recording is ready to play.
 */
public class OnPreparedHandler implements MediaPlayer.OnPreparedListener {

    private final VideoPreviewActivity activity;

    public OnPreparedHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.playButton.setVisibility(View.VISIBLE);
    }
}
