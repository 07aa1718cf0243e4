package app.core.permissions.recording;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;

import com.britezo.live.R;
import com.prinorix.app.App;
import com.prinorix.storage.StoredContent;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions that recording needs, and the user's recordings. Requests go through the host
 * with code 12 for the host's own use and 13 for recording.
 */
public class PermissionManager {

    /**
     * The screen that asks the user for permissions.
     */
    public interface Callback {
        void requestPermissions(String[] permissions, int requestCode);

        boolean shouldShowRequestPermissionRationale(String permission);
    }

    /**
     * Told whether the user granted what was asked.
     */
    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }

    public final Activity activity;
    public Callback callback;
    public ProgressDialog progressDialog;
    public final List<StoredContent> recordings = new ArrayList<>();

    public PermissionManager(Activity activity) {
        this.activity = activity;
        // The activity must implement Callback, or construction fails with a ClassCastException.
        this.callback = (Callback) activity;
    }

    public void handleResult(int[] grantResults, PermissionListener listener) {
        // A single refused permission makes the whole request a denial.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onDenied();
                return;
            }
        }
        // An empty result, such as from a cancelled request, is also a denial.
        if (grantResults.length == 0) {
            listener.onDenied();
        } else {
            listener.onGranted();
        }
    }

    /**
     * Reads the user's recordings, the downloads stored on the device, again.
     */
    public void refreshRecordings() {
        // The dialog is shown and dismissed within this call, and the query runs on the caller's
        // thread.
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading_recordings), true);
        // The list is refilled in place, so anyone holding it sees the new recordings.
        recordings.clear();
        recordings.addAll(App.instance.services.database.getStoredContentDao().queryForAll());
        progressDialog.dismiss();
        progressDialog = null;
    }
}
