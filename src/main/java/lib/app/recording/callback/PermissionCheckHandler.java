package lib.app.recording.callback;

import com.britezo.live.R;
import com.prinorix.network.content.PermissionCheckContent;
import com.prinorix.videorecording.ui.VideoPreviewActivity;

import app.core.ui.util.DisplayUtils;
import lib.app.network.request.TypedResponseHandler;

/**
 * The server's answer to the upload permission check: a form asks for a parent's approval
 * first; otherwise the upload starts.
 */
public class PermissionCheckHandler implements TypedResponseHandler.Callback<PermissionCheckContent> {

    private final VideoPreviewActivity activity;

    public PermissionCheckHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * When a form comes back, the upload waits for the dialog's answer. Otherwise it starts at
     * once.
     */
    @Override
    public void onResult(PermissionCheckContent result) {
        if (result.getForm() != null) {
            activity.showParentApprovalDialog(result.getForm());
        } else {
            activity.uploadVideo();
        }
    }

    /**
     * A failed check shows a toast and does not upload.
     */
    @Override
    public void onFailure(Exception error) {
        DisplayUtils.showToast(activity, R.string.upload_failed);
    }
}
