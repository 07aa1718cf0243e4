package app.core.permissions.recording;

import android.Manifest;

/**
 * Asks again, through the host, when the user declined but may still be convinced.
 */
public class CallbackPermissionListener implements PermissionManager.PermissionListener {

    private final PermissionManager.Callback callback;

    public CallbackPermissionListener(PermissionManager.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted() {
    }

    @Override
    public void onDenied() {
        // Asks again only while the system would still show a camera rationale; otherwise the
        // denial stands.
        if (callback != null && callback.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            // Code 12 sends the result back to the host's own handling.
            callback.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 12);
        }
    }
}
