package lib.app.recording.callback;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

/**
 * With the storage permission granted, the recording is saved.
 */
public class SavePermissionGrantedHandler implements Runnable {

    private final VideoPreviewActivity activity;

    public SavePermissionGrantedHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.saveVideo();
    }
}
