/*
 * Tests the recording flow: the preview screen's back, save and send actions, and
 * VideoCreationService joining recorded parts into one file. Each recording is a file whose bytes
 * are also registered with Robolectric's media extractor as a video track and an audio track.
 * ShadowOneTrackExtractor makes that extractor read one selected track at a time and write at the
 * given offset, so a joined file can be checked byte for byte. Sends go through the test server,
 * whose recorded requests show the permission check, any parent approval, and the upload or post.
 */
package com.prinorix.videorecording;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.EditText;

import androidx.core.app.JobIntentService;

import com.britezo.live.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinorix.AppHost;
import com.prinorix.app.App;
import com.prinorix.entity.Video;
import com.prinorix.entity.VideoPart;
import com.prinorix.videorecording.core.VideoCreationService;
import com.prinorix.videorecording.ui.VideoPreviewActivity;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import lib.app.recording.callback.RecordFormat;
import lib.app.recording.callback.RecordType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * Registering the shadow in the class config makes every MediaExtractor in these tests use it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordedVideoTest.ShadowOneTrackExtractor.class)
public class RecordedVideoTest {

    /**
     * Robolectric's extractor takes one selected track at a time, and writes a sample at the
     * buffer's position; a device's reads the tracks it is told to, and writes at the offset it is
     * given. Here a new selection takes the place of the one before, samples go to the offset,
     * and each sample of a part is at half a second.
     */
    @Implements(MediaExtractor.class)
    public static class ShadowOneTrackExtractor extends ShadowMediaExtractor {
        /**
         * Holds the index of the one selected track, or -1 when none is selected.
         */
        private int selected = -1;

        @Implementation
        @Override
        protected void selectTrack(int index) {
            // For example, selectTrack(0) followed by selectTrack(1) leaves only track 1 selected,
            // so a reader switches from video to audio.
            if (selected != -1) {
                super.unselectTrack(selected);
            }
            super.selectTrack(selected = index);
        }

        @Implementation
        @Override
        protected void unselectTrack(int index) {
            super.unselectTrack(index);
            selected = -1;
        }

        @Implementation
        @Override
        protected int readSampleData(ByteBuffer buffer, int offset) {
            // The superclass writes at the buffer's position, so the position is moved to the
            // offset first. It is then set back, so the caller finds it where it started.
            buffer.position(offset);
            int size = super.readSampleData(buffer, offset);
            buffer.position(offset);
            return size;
        }

        @Implementation
        protected long getSampleTime() {
            // Sample times are in microseconds, so 500000 is half a second for every sample.
            return 500000;
        }
    }

    private static File recording(String name, byte[] video, byte[] audio) throws IOException {
        File file = new File(App.instance.getCacheDir(), name);
        Files.write(file.toPath(), video);
        // Both tracks are registered under the same path, video first and then audio, so track 0
        // is the video and track 1 the audio. The file on disk holds only the video bytes.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), MediaFormat.createVideoFormat("video/avc", 320, 240), video);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), audio);
        return file;
    }

    private static VideoPreviewActivity preview(RecordType type, Video video) throws IOException {
        File file = recording("take.mp4", "recorded frames".getBytes(), "sound".getBytes());
        VideoPreviewActivity.launch(AppHost.startMain().get(), file.getPath(), null, type, RecordFormat.WIDESCREEN, video, 7);
        Intent intent = shadowOf(App.instance).getNextStartedActivity();
        return Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
    }

    private static void save(VideoPreviewActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.et_video_name)).setText(name);
        activity.findViewById(R.id.btn_save).performClick();
    }

    private static boolean toast(int text) {
        // Compares the newest toast with the given string resource, and fails if no toast has been
        // shown.
        return App.instance.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backPausesPlaybackFirstAndLeavesOnTheSecondPress() throws IOException {
        VideoPreviewActivity activity = preview(RecordType.NONE, null);
        activity.findViewById(R.id.btn_play).performClick();
        // The play button starts the video view, and the first back press must only pause it.
        assertEquals(ShadowVideoView.START, shadowOf(activity.videoView).getCurrentVideoState());
        activity.onBackPressed();
        assertEquals(ShadowVideoView.PAUSE, shadowOf(activity.videoView).getCurrentVideoState());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The second back press leaves with RESULT_CANCELED, since nothing was saved or sent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void savingCopiesTheRecordingUnderItsNameAndRefusesAnInvalidName() throws IOException {
        VideoPreviewActivity activity = preview(RecordType.NONE, null);
        // Counts the saved videos first, to show that refused names write nothing.
        int saved = new File(RecordingFiles.getSavedVideosDirectory()).list().length;
        // "a/b" contains a path separator and "" is empty, and both must be refused with the
        // invalid-name toast.
        for (String invalid : new String[]{"a/b", ""}) {
            // Clears toasts so a toast left from the previous try cannot satisfy the check.
            ShadowToast.reset();
            save(activity, invalid);
            assertTrue(toast(R.string.video_name_invalid));
        }
        assertEquals(saved, new File(RecordingFiles.getSavedVideosDirectory()).list().length);

        save(activity, "My clip");
        // Saving finishes later, so the test waits for its toast before reading the copy.
        AppHost.runUntil(() -> toast(R.string.video_saved));
        // The copy is named after the entered name plus ".mp4" and must match the recording byte
        // for byte.
        assertArrayEquals(Files.readAllBytes(new File(activity.videoPath).toPath()), Files.readAllBytes(new File(RecordingFiles.getSavedVideosDirectory(), "My clip.mp4").toPath()));
    }

    @Test
    public void sendAsksPermissionThenUploadsTheFile() throws IOException {
        VideoPreviewActivity activity = preview(RecordType.NONE, null);
        ((EditText) activity.findViewById(R.id.et_video_name)).setText("Trick");
        activity.findViewById(R.id.btn_send).performClick();
        AppHost.runUntil(() -> toast(R.string.video_uploaded));
        assertFalse(activity.uploadProgressDialog.isShowing());
        List<String> requests = AppHost.server.requests;
        // The permission check is the request just before the upload, so the upload waits for
        // permission.
        assertTrue(requests.get(requests.size() - 2).startsWith("GET /permission {permission=upload}"));
        String upload = requests.get(requests.size() - 1);
        // The upload carries the entered name and a video_size equal to the recording's length in
        // bytes.
        assertTrue(upload, upload.startsWith("POST /upload") && upload.contains("name=Trick") && upload.contains("video_size=" + new File(activity.videoPath).length()));
    }

    @Test
    public void aFormInThePermissionAnswerAsksForParentApprovalFirst() throws IOException {
        VideoPreviewActivity activity = preview(RecordType.NONE, null);
        JsonObject permission = AppHost.server.data.getAsJsonObject("permissions").getAsJsonObject("upload");
        // A form in the upload permission's answer makes the screen ask for parent approval before
        // it uploads.
        permission.add("form", JsonParser.parseString("{\"name\": \"parent_approval\", \"token\": \"t1\"}"));
        activity.findViewById(R.id.btn_send).performClick();
        AppHost.runUntil(() -> activity.parentApprovalDialog != null);
        assertTrue(activity.parentApprovalDialog.isShowing());
        // While the approval dialog is open, the last request is not yet an upload.
        assertFalse(AppHost.server.requests.get(AppHost.server.requests.size() - 1).startsWith("POST /upload"));

        // The neutral button lets the upload go ahead after approval.
        activity.parentApprovalDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        AppHost.runUntil(() -> toast(R.string.video_uploaded));
        assertTrue(AppHost.server.requests.get(AppHost.server.requests.size() - 1).startsWith("POST /upload"));
    }

    @Test
    public void sendForARenditionPublishesItAsAPost() throws IOException {
        Video video = new Video();
        video.setName("Dance");
        video.setBrief("Second take");
        VideoPreviewActivity activity = preview(RecordType.RENDITION, video);
        activity.findViewById(R.id.btn_send).performClick();
        AppHost.runUntil(() -> toast(R.string.video_uploaded));
        String post = AppHost.server.requests.get(AppHost.server.requests.size() - 1);
        // The post's message is the video's name and brief joined by a newline, and media_size is
        // the file's length.
        assertTrue(post, post.startsWith("POST /posts") && post.contains("message=Dance\nSecond take")
                && post.contains("type=video") && post.contains("media_size=" + new File(activity.videoPath).length()));
        // The uploading flag is cleared once the post is done.
        assertFalse(activity.isUploading);
    }

    private static List<Integer> join(List<VideoPart> parts, File output, List<Bundle> results) {
        List<Integer> codes = new ArrayList<>();
        Intent work = new Intent().putParcelableArrayListExtra("key_video_parts", new ArrayList<>(parts))
                .putExtra("key_output_path", output.getPath())
                .putExtra("key_receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        codes.add(resultCode);
                        results.add(resultData);
                    }
                });
        // Enqueues the work as the app would, then runs its handler directly on this thread, so
        // every result has arrived when join returns.
        JobIntentService.enqueueWork(App.instance, VideoCreationService.class, 1, work);
        Robolectric.buildService(VideoCreationService.class).create().get().onHandleWork(work);
        return codes;
    }

    @Test
    public void joiningTwoPartsReportsProgressAndTheOutput() throws IOException {
        File first = recording("part1.mp4", "first video".getBytes(), "first audio".getBytes());
        File second = recording("part2.mp4", "second video".getBytes(), "second audio".getBytes());
        File output = new File(App.instance.getCacheDir(), "joined.mp4");
        // The output's width, height, duration and a frame are registered before joining, so the
        // retriever can read them once the service writes the file.
        ShadowMediaMetadataRetriever.addMetadata(output.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(output.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(output.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(output.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        List<Bundle> results = new ArrayList<>();

        List<Integer> codes = join(List.of(new VideoPart(first.getPath(), 1000000), new VideoPart(second.getPath(), 1000000)), output, results);

        // The codes run 0, then 1 twice, then 3; results share their indexes, so entries 1 and 2
        // hold the progress values and entry 3 the output.
        assertEquals(List.of(0, 1, 1, 3), codes);
        assertEquals(25, results.get(1).getInt("key_progress"));
        assertEquals(50, results.get(2).getInt("key_progress"));
        assertEquals(output.getPath(), results.get(3).getString("key_output"));
        // The thumbnail is written into the thumbnails directory.
        assertTrue(new File(results.get(3).getString("key_thumbnail")).getParent().equals(RecordingFiles.getThumbnailsDirectory()));
        // Each part's video track comes before its audio track, and the first part comes before
        // the second.
        assertEquals("first videofirst audiosecond videosecond audio", new String(Files.readAllBytes(output.toPath())));
    }

    @Test
    public void aMissingPartReportsTheErrorAndLeavesNoOutput() throws IOException {
        File first = recording("part1.mp4", "first video".getBytes(), "first audio".getBytes());
        File output = new File(App.instance.getCacheDir(), "joined.mp4");

        // The second part's path was neither written nor registered with the extractor, so reading
        // it fails.
        List<Integer> codes = join(List.of(new VideoPart(first.getPath(), 1000000), new VideoPart("missing.mp4", 1000000)), output, new ArrayList<>());

        // The last code is 2, which marks the error, and no joined file is left behind.
        assertEquals(2, (int) codes.get(codes.size() - 1));
        assertFalse(output.exists());
    }
}
