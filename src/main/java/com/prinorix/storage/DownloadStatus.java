/*
 * Maps the integer status code that Android's DownloadManager reports for a download onto five app
 * states.
 */
package com.prinorix.storage;

import android.app.DownloadManager;

/**
 * The state of a download, from DownloadManager's status codes.
 */
public enum DownloadStatus {
    PENDING,
    RUNNING,
    PAUSED,
    SUCCESSFUL,
    FAILED;

    public static DownloadStatus fromAndroidStatus(int status) {
        switch (status) {
            case DownloadManager.STATUS_RUNNING:
                return RUNNING;
            case DownloadManager.STATUS_PAUSED:
                return PAUSED;
            case DownloadManager.STATUS_SUCCESSFUL:
                return SUCCESSFUL;
            case DownloadManager.STATUS_FAILED:
                return FAILED;
            default:
                // STATUS_PENDING, and any value not listed above (for example 0), maps to PENDING.
                return PENDING;
        }
    }
}
