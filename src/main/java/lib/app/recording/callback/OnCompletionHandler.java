package lib.app.recording.callback;

import android.media.MediaPlayer;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

/**
 * At the recording's end, the controls go back to paused.
 */
public class OnCompletionHandler implements MediaPlayer.OnCompletionListener {

    private final VideoPreviewActivity activity;

    public OnCompletionHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The controls show paused at the end, the same as after a pause.
        activity.pausePlayback();
    }
}
