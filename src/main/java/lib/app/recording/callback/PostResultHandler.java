package lib.app.recording.callback;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

import lib.app.network.request.UploadResponseCallback;

/**
 * The server's answer to a published post; send may be used again after it.
 */
public class PostResultHandler extends UploadResponseCallback {

    public PostResultHandler(VideoPreviewActivity activity) {
        // The flag is cleared on both success and failure, before the result is shown, so send
        // works again either way.
        super(success -> {
            activity.isUploading = false;
            new UploadResultHandler(activity).onUploaded(success);
        });
    }
}
