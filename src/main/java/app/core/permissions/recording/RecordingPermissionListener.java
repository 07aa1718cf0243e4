package app.core.permissions.recording;

import android.widget.Toast;

import com.britezo.live.R;

/**
 * With recording allowed, the recordings are read; without it, the user is told why they are
 * missing.
 */
public class RecordingPermissionListener implements PermissionManager.PermissionListener {

    private final PermissionManager manager;

    public RecordingPermissionListener(PermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onGranted() {
        // The recordings are read only once the permission is granted.
        manager.refreshRecordings();
    }

    @Override
    public void onDenied() {
        // A long toast, so the user has time to read why the recordings are missing.
        Toast.makeText(manager.activity, R.string.recording_permission_denied, Toast.LENGTH_LONG).show();
    }
}
