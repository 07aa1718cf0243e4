/*
 * Starts the upload on the preview activity whichever button index the dialog reports. It is built
 * with the form returned by the permission check.
 */
package lib.app.recording.callback;

import android.content.DialogInterface;

import com.prinorix.network.content.PermissionCheckContent;
import com.prinorix.videorecording.ui.VideoPreviewActivity;

/**
 * Continue in the parent-approval dialog: the upload goes on.
 */
public class ParentApprovalListener implements DialogInterface.OnClickListener {

    private final VideoPreviewActivity activity;
    private final PermissionCheckContent.Form form;

    public ParentApprovalListener(VideoPreviewActivity activity, PermissionCheckContent.Form form) {
        this.activity = activity;
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uploadVideo();
    }
}
