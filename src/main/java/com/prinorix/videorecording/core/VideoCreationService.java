/*
 * Joins a list of recorded video parts into one MP4 file in the background and reports progress
 * and the result through a ResultReceiver. onHandleWork checks the intent extras and adds the
 * video and then the audio track formats of the first part to a MediaMuxer. It then calls
 * sliceVideoPart for each part in order, which copies that part's video samples and then its audio
 * samples, shifted by the running timeOffsetUs. After the muxer stops, a PNG thumbnail of the
 * result is written and its path is sent along with the output path. Any failure sends ERROR, and
 * failures while muxing also stop the muxer and delete the partial output through discardOutput.
 */
package com.prinorix.videorecording.core;

import timber.log.Timber;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.core.app.JobIntentService;

import com.prinorix.entity.VideoPart;
import com.prinorix.videorecording.RecordingFiles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import java8.util.stream.Stream;
import shared.util.streams.Streams;

public class VideoCreationService extends JobIntentService {

    /**
     * Gap of 1000 µs (1 ms) placed between consecutive parts and used to move repeated audio
     * timestamps forward.
     */
    public static final long frameDurationUs = TimeUnit.MILLISECONDS.toMicros(1);

    public VideoCreationService() {
    }

    /**
     * Codes sent to the receiver: UNDEFINED once at the start, IN_PROGRESS with key_progress for
     * each video sample, and finally either ERROR, or COMPLETE with key_output and key_thumbnail.
     */
    @IntDef({Status.UNDEFINED,
            Status.IN_PROGRESS,
            Status.ERROR,
            Status.COMPLETE})
    @interface Status {
        int UNDEFINED = 0;
        int IN_PROGRESS = 1;
        int ERROR = 2;
        int COMPLETE = 3;
    }

    public MediaMuxer muxer;

    /**
     * One buffer reused for every sample of every part, and cleared before each video and audio
     * pass.
     */
    public ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(1024 * 1024); // 1MB
    /**
     * Maps a MIME type to its muxer track index. It is filled only from the first part, so a later
     * part whose video MIME type is missing here throws, and two tracks with the same MIME type
     * share one entry.
     */
    public HashMap<String, Integer> trackIndexByMime = new HashMap<>();

    /**
     * Start time, in microseconds on the output timeline, of the part being copied, and added to
     * each of that part's sample times.
     */
    public long timeOffsetUs = 0;
    public String outputPath;
    /**
     * Sum of all part durations in nanoseconds, used as the denominator of the progress
     * percentage.
     */
    public long totalDurationNs;

    public ResultReceiver resultReceiver;

    @Override
    public void onHandleWork(Intent intent) {
        resultReceiver = intent.getParcelableExtra("key_receiver");
        outputPath = intent.getStringExtra("key_output_path");
        List<VideoPart> videoParts = intent.getParcelableArrayListExtra("key_video_parts");

        // Bad extras throw before anything is sent to the receiver. From the UNDEFINED message on,
        // failures are reported as ERROR instead.
        if (resultReceiver == null) throw new IllegalArgumentException("Receiver is null");
        if (TextUtils.isEmpty(outputPath)) {
            throw new IllegalArgumentException("Output path is empty");
        }
        if (videoParts == null) throw new IllegalArgumentException("Video parts list is null");
        if (videoParts.size() == 0) throw new IllegalArgumentException("Video parts list is empty");

        resultReceiver.send(Status.UNDEFINED, Bundle.EMPTY);

        Stream<VideoPart> videoPartStream = Streams.fromIterable(videoParts);
        // Part durations are treated as microseconds: parts of 2,000,000 and 1,000,000 µs give
        // 3,000,000 µs, or 3,000,000,000 ns.
        long durationUs = videoPartStream.mapToLong(VideoPart::getDuration).sum();
        totalDurationNs = TimeUnit.MICROSECONDS.toNanos(durationUs);
        try {
            // If the muxer cannot be created there is nothing to stop or delete, so only the error
            // is sent.
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            sendError();
            return;
        }

        // get first video part and set formats to muxer
        VideoPart videoPart = videoParts.get(0);
        MediaExtractor extractor = new MediaExtractor();
        boolean dataSourceSet = true;
        try {
            extractor.setDataSource(videoPart.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            dataSourceSet = false;
        }
        if (dataSourceSet) {
            // Video tracks are added before audio tracks, so the video tracks get the lower muxer
            // indexes, since addTrack hands out indexes in order.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat inputFormat = extractor.getTrackFormat(i);
                String inputFormatMimeType = inputFormat.getString(MediaFormat.KEY_MIME);
                if (inputFormatMimeType.startsWith("video/")) {
                    extractor.selectTrack(i);
                    int index = muxer.addTrack(inputFormat);
                    trackIndexByMime.put(inputFormatMimeType, index);
                }
            }

            // set audio tracks
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat inputFormat = extractor.getTrackFormat(i);
                String inputFormatMimeType = inputFormat.getString(MediaFormat.KEY_MIME);
                if (inputFormatMimeType.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    int index = muxer.addTrack(inputFormat);
                    Timber.i("%s was added to muxer", inputFormatMimeType);
                    trackIndexByMime.put(inputFormatMimeType, index);
                }
            }
            extractor.release();
        } else {
            // A first part that cannot be opened ends the job before the muxer starts. If stopping
            // the muxer then fails, discardOutput still releases it in its catch block.
            extractor.release();
            sendError();
            discardOutput();
            return;
        }

        Timber.i("Start muxer");
        // MediaMuxer accepts addTrack only before start, so every track format has to come from
        // the first part.
        muxer.start();

        timeOffsetUs = 0;
        for (VideoPart part : videoParts) {
            try {
                long presentationTimeUs = sliceVideoPart(part);
                // A negative result means the part could not be opened or had no video sample.
                // Between parts, an interrupt on this thread also aborts the job the same way.
                if (presentationTimeUs < 0 || Thread.currentThread().isInterrupted()) {
                    sendError();
                    discardOutput();
                    return;
                }
                // The next part starts one gap after this part's last video sample: a part ending
                // at 4,990,000 µs moves the offset from 0 to 4,991,000 µs.
                timeOffsetUs += presentationTimeUs + frameDurationUs;
            } catch (Exception e) {
                e.printStackTrace();
                Timber.d("Exception occur at " + part.getPath() + " fragment splicing " + e.toString());
                sendError();
                discardOutput();
                return;
            }
        }

        // Stopping finalises the file. If stop or release throws, the output is discarded and the
        // error is sent.
        try {
            Timber.i("Stop muxer");
            muxer.stop();
            muxer.release();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.e("Exception occur close muxer %s", e.toString());
            sendError();
            discardOutput();
            return;
        }

        // Generate thumbnail
        File thumbFile = new File(RecordingFiles.getThumbnailsDirectory() + File.separator + System.currentTimeMillis() + ".png");
        File videoFile = new File(outputPath);
        String thumbPath = null;
        // The thumbnail file name comes from the current time in milliseconds inside the
        // recordings thumbnail directory, and the thumbnail is written only if no file of that
        // name exists yet.
        if (!thumbFile.exists()) {
            Bitmap thumb;
            try {
                thumb = ThumbnailUtils.createVideoThumbnail(
                        videoFile.getAbsolutePath(),
                        MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumb != null) {
                    FileOutputStream fos = new FileOutputStream(thumbFile);
                    // PNG ignores the quality argument, so the value 0 does not reduce the image.
                    thumb.compress(Bitmap.CompressFormat.PNG, 0, fos);
                    fos.close();
                    thumbPath = thumbFile.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A missing thumbnail (name already taken, null bitmap or failed write) turns the whole
        // job into an error, although the muxed file is kept.
        if (thumbPath == null) {
            sendError();
            return;
        }

        Bundle data = new Bundle();
        data.putString("key_output", outputPath);
        data.putString("key_thumbnail", thumbPath);
        resultReceiver.send(Status.COMPLETE, data);
    }

    /**
     * May run whether or not the muxer has started. If stop throws, the muxer is still released,
     * and then the partial output file is deleted.
     */
    public final void discardOutput() {
        try {
            muxer.stop();
            muxer.release();
        } catch (Exception exception) {
            Timber.w(exception.getMessage());
            muxer.release();
        }

        File muxerOutput = new File(outputPath);
        muxerOutput.delete();
    }

    public final void sendError() {
        resultReceiver.send(Status.ERROR, Bundle.EMPTY);
    }

    /**
     * Copies one part into the muxer and returns the part-local time of its last video sample, or
     * -1 if the file cannot be opened or has no video sample. A video or audio MIME type that the
     * muxer lacks throws a RuntimeException, which the caller also reports as an error.
     */
    public final long sliceVideoPart(VideoPart videoPart) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(videoPart.getPath());
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String inputFormatMimeType = format.getString(MediaFormat.KEY_MIME);

                // Only video tracks are selected at this stage, so the first read loop returns
                // video samples only.
                if (inputFormatMimeType.startsWith("video/")) {
                    Timber.d("select %s", inputFormatMimeType);
                    extractor.selectTrack(i);
                    // assert the muxer contains the current format as a track
                    Integer trackIndex = trackIndexByMime.get(inputFormatMimeType);
                    if (trackIndex == null) {
                        extractor.release();
                        throw new RuntimeException("Unknown for muxer track format" + inputFormatMimeType);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            extractor.release();
            return -1;
        }

        sampleBuffer.clear();
        int currentPercentage;
        int trackIndex;

        boolean sawVideoEOS = false;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        long lastVideoSampleTimeUs = -1;
        Timber.d("Start slicing %s video file", videoPart.getPath());
        while (!sawVideoEOS) {
            // Each sample is written at byte 100 of the buffer, and info.offset points to the same
            // place, so the muxer reads the sample from where it was written.
            info.offset = 100;
            try {
                info.size = extractor.readSampleData(sampleBuffer, 100);
            } catch (Exception exc) {
                exc.printStackTrace();
                Timber.e("Splicing error%s", exc.getMessage());
                info.size = -1;
            }

            // A negative size or a read exception ends the video pass without writing anything for
            // that read.
            if (info.size < 0) {
                Timber.d("saw input EOS.");
                sawVideoEOS = true;
                info.size = 0;
            } else {
                // The raw time is kept for the return value and as the audio cut-off, while the
                // written time is shifted by timeOffsetUs.
                lastVideoSampleTimeUs = extractor.getSampleTime();
                info.presentationTimeUs = timeOffsetUs + extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                String mimeType = extractor.getTrackFormat(extractor.getSampleTrackIndex()).getString(MediaFormat.KEY_MIME);
                trackIndex = trackIndexByMime.get(mimeType);

                Timber.d("Frame PresentationTimeUs:%s", info.presentationTimeUs);
                muxer.writeSampleData(trackIndex, sampleBuffer, info);
                extractor.advance();

                // Percent of the whole job, computed from the shifted time: 1,500,000 µs into a
                // total of 3,000,000,000 ns gives 1.5e9 / 3e9 * 100 = 50.
                currentPercentage = (int) ((double) TimeUnit.MICROSECONDS.toNanos(info.presentationTimeUs) / totalDurationNs * 100);
                Timber.d("progress: " + currentPercentage + " current " + (double) info.presentationTimeUs
                        + " total " + (double) totalDurationNs);

                // send progress to the receiver
                Bundle data = new Bundle();
                data.putInt("key_progress", currentPercentage);
                resultReceiver.send(Status.IN_PROGRESS, data);

                Timber.d("Frame PresentationTimeUs:" + info.presentationTimeUs + " " + "Flags:" + info.flags
                        + " TrackIndex:" + trackIndex + " Size(KB) " + info.size / 1024);
            }
        }
        Timber.d("Finish slicing " + videoPart.getPath() + " video file");

        // unselect all tracks and selecting audio
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat inputFormat = extractor.getTrackFormat(i);
            String inputFormatMimeType = inputFormat.getString(MediaFormat.KEY_MIME);
            // Video tracks are unselected and audio tracks selected below, so the next reads
            // return audio only. Both kinds must already be in the muxer map.
            if (inputFormatMimeType.startsWith("video/")) {
                extractor.unselectTrack(i);
                // assert the muxer contains the current format as a track
                Integer index = trackIndexByMime.get(inputFormatMimeType);
                if (index == null) {
                    throw new RuntimeException("Unknown for mMuxer track format" + inputFormatMimeType);
                }
            }
            if (inputFormatMimeType.startsWith("audio/")) {
                extractor.selectTrack(i);
                // assert the muxer contains the current format as a track
                Integer index = trackIndexByMime.get(inputFormatMimeType);
                if (index == null) {
                    extractor.release();
                    throw new RuntimeException("Unknown for mMuxer track format" + inputFormatMimeType);
                }
            }
        }

        // read/write audio samples
        info = new MediaCodec.BufferInfo();
        boolean sawAudioEOS = false;
        sampleBuffer.clear();

        // Audio times are measured from the first audio sample read, so each part's audio starts
        // at that part's offset.
        long audioStartTime = extractor.getSampleTime();
        long lastAudioPresentationTimeUs = -1;

        Timber.d("Start slicing " + videoPart.getPath() + " audio file");
        while (!sawAudioEOS) {
            info.offset = 100;
            // Unlike in the video pass, a read exception here is not caught and reaches
            // onHandleWork, which reports an error.
            int readSampleSize = extractor.readSampleData(sampleBuffer, 100);
            long presentationTimeUs = extractor.getSampleTime() - audioStartTime;
            info.size = readSampleSize;

            // Audio ends at real end of stream, or once its relative time passes the part's last
            // video sample time, so a part's audio never runs past its video.
            if (readSampleSize < 0) {
                Timber.d("saw input EOS.");
                sawAudioEOS = true;
                info.size = 0;
            } else if (presentationTimeUs > lastVideoSampleTimeUs) {
                Timber.d("fake input EOS.");
                sawAudioEOS = true;
                info.size = 0;
            } else {
                info.presentationTimeUs = timeOffsetUs + presentationTimeUs;
                info.flags = extractor.getSampleFlags();
                // Timestamps must keep rising. One that does not is set 1000 µs after the previous
                // one, so 2,000,000 following 2,000,000 becomes 2,001,000.
                if (info.presentationTimeUs <= lastAudioPresentationTimeUs) {
                    long originalPresentationTimeUs = info.presentationTimeUs;
                    info.presentationTimeUs = lastAudioPresentationTimeUs + frameDurationUs;
                    Timber.w("fix timestamp from " + originalPresentationTimeUs + " to " + info.presentationTimeUs);

                }
                MediaFormat format = extractor.getTrackFormat(extractor.getSampleTrackIndex());
                String mimeType = format.getString(MediaFormat.KEY_MIME);
                trackIndex = trackIndexByMime.get(mimeType);
                muxer.writeSampleData(trackIndex, sampleBuffer, info);
                extractor.advance();
                lastAudioPresentationTimeUs = info.presentationTimeUs;
                Timber.d("Audio frame PresentationTimeUs:" + info.presentationTimeUs + " "
                        + "Flags:" + info.flags + " TrackIndex:" + trackIndex + " Size(KB) " + info.size / 1024);
            }
        }
        Timber.d("Finish slicing " + videoPart.getPath() + " audio file");

        extractor.release();

        // This time is unshifted, and the caller adds it plus the frame gap to timeOffsetUs.
        return lastVideoSampleTimeUs;
    }
}
