package lib.app.recording.callback;

import com.britezo.live.R;
import com.prinorix.videorecording.ui.VideoPreviewActivity;

import app.core.ui.util.DisplayUtils;

/**
 * Without the storage permission, nothing is saved and the user is told why.
 */
public class SavePermissionDeniedHandler implements Runnable {

    private final VideoPreviewActivity activity;

    public SavePermissionDeniedHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DisplayUtils.showToast(activity, R.string.storage_permission_denied);
    }
}
