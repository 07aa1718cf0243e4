/*
 * Converts the byte counts of an upload into a percentage and sets it on the activity's progress
 * dialog from the UI thread.
 */
package lib.app.recording.callback;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

import lib.app.network.request.MultipartUpload;

/**
 * Shows an upload's progress, in percent, in its progress dialog.
 */
public class UploadProgressListener implements MultipartUpload.ProgressListener {

    private final VideoPreviewActivity activity;

    public UploadProgressListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(long sent, long total) {
        // The product is computed in long, and Math.max avoids dividing by zero. For example, 5000
        // of 20000 bytes gives 25.
        int percent = (int) (sent * 100 / Math.max(total, 1));
        // Progress arrives on the sending thread, so the dialog is updated through runOnUiThread.
        activity.runOnUiThread(() -> activity.uploadProgressDialog.setProgress(percent));
    }
}
