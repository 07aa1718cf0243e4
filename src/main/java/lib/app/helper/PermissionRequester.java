/*
 * Checks a set of runtime permissions and, when any is missing, asks the system for them and keeps
 * the callbacks until the answer comes back through handleResult. The stored request code links
 * the two calls, and -1 means no request is pending.
 */
package lib.app.helper;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions and runs one callback when all are granted, the other when not.
 * The activity hands its permission results to handleResult.
 */
public class PermissionRequester {

    public int requestCode = -1;
    public Runnable grantedCallback;
    public Runnable deniedCallback;

    public void request(Activity activity, Runnable granted, Runnable denied, int requestCode, String... permissions) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // The &= keeps checking every permission, and one missing permission is enough to send
            // a request.
            allGranted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            granted.run();
            return;
        }
        this.requestCode = requestCode;
        this.grantedCallback = granted;
        this.deniedCallback = denied;
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void handleResult(int requestCode, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        // An empty result array counts as denied, since without the length check the loop would
        // leave the flag true.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            allGranted &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable callback = allGranted ? grantedCallback : deniedCallback;
        // Resetting the code makes a repeated result with the same code be ignored.
        this.requestCode = -1;
        if (callback != null) {
            callback.run();
        }
    }
}
