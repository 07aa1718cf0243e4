package lib.app.recording.callback;

import com.britezo.live.R;
import com.prinorix.videorecording.ui.VideoPreviewActivity;

import app.core.ui.util.DisplayUtils;
import lib.app.network.request.UploadResponseCallback;

/**
 * Closes the upload's progress dialog when the server answers, and says how it went.
 */
public class UploadResultHandler implements UploadResponseCallback.Listener {

    private final VideoPreviewActivity activity;

    public UploadResultHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploaded(boolean success) {
        // The dialog closes before the toast for both outcomes.
        activity.uploadProgressDialog.dismiss();
        DisplayUtils.showToast(activity, success ? R.string.video_uploaded : R.string.upload_failed);
    }
}
