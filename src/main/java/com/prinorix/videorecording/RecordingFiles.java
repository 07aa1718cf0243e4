package com.prinorix.videorecording;

import android.os.Environment;

import com.prinorix.app.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recordings' files: the directories that saved videos and thumbnails go to, and copying.
 */
public final class RecordingFiles {

    private RecordingFiles() {}

    /**
     * The directory that saved recordings are copied into: the device's movies.
     */
    public static String getSavedVideosDirectory() {
        return directory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES));
    }

    /**
     * The directory of the recordings' thumbnails, in the app's own files.
     */
    public static String getThumbnailsDirectory() {
        return directory(new File(App.instance.getFilesDir(), "thumbnails"));
    }

    /**
     * Creates or truncates the target. Both streams close even when a read or write fails.
     */
    public static void copy(File source, File target) throws IOException {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static String directory(File directory) {
        // The path is returned whether the directory already existed, was made now or could not be
        // made.
        directory.mkdirs();
        return directory.getAbsolutePath();
    }
}
