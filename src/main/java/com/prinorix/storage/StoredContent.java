package com.prinorix.storage;

import android.app.DownloadManager;

import com.prinorix.entity.Audio;
import com.prinorix.entity.ObjectType;
import com.prinorix.entity.Video;

import app.codes.model.util.VideoSizeUtils;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "stored_content")
public class StoredContent {

    public static final String PURPOSE_WATCH = "watch";
    public static final String PURPOSE_RENDITION = "rendition";

    /**
     * 1000*60*60*24*7 = 604800000 ms, which still fits in int, so the int multiplication does not
     * overflow.
     */
    private static long VALIDITY_INTERVAL = 1000 * 60 * 60 * 24 * 7; // 7 days


    /**
     * Database index
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * StoredContent id, same as {@link Video#getPrimaryId()}
     */
    @DatabaseField(columnName = "content_id")
    private String contentId;

    @DatabaseField(columnName = "download_id")
    private long downloadId;

    @DatabaseField
    private String downloadUri;

    @DatabaseField
    private String locationUri;

    @DatabaseField(columnName = "timestamp")
    private long timestampAdded;

    @DatabaseField(columnName = "status")
    private int status;

    @DatabaseField(columnName = "reason")
    private int reason;

    @DatabaseField
    private String serializedMetadata;

    @DatabaseField(columnName = "bytes_downloaded")
    private int bytesDownloaded;

    @DatabaseField(columnName = "bytes_total")
    private int bytesTotal;

    @DatabaseField(columnName = "completed")
    private boolean completed;

    @DatabaseField(columnName = "object_type")
    private String objectType;

    @DatabaseField(columnName = "purpose")
    private String purpose;

    private static final Gson GSON = VideoSizeUtils.createGson();

    public StoredContent() {
    }

    public long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    public String getContentId() {
        return contentId;
    }

    /**
     * Get the id of the download
     *
     * @return id of the download
     */
    public long getDownloadId() {
        return downloadId;
    }

    public String getDownloadUri() {
        return downloadUri;
    }

    public Video getEpisode() {
        Video episode;
        // Audio rows are rebuilt as Audio with the local file as audio URL; every other type as
        // Video with it as video URL.
        if (ObjectType.AUDIO.getTypename().equals(objectType)) {
            episode = GSON.fromJson(serializedMetadata, Audio.class);
            ((Audio) episode).setAudioUrl(locationUri);
        } else {
            episode = GSON.fromJson(serializedMetadata, Video.class);
            episode.setVideoUrl(locationUri);
        }
        return episode;
    }

    public String getLocationUri() {
        return locationUri;
    }

    public int getPercentCompleted() {
        // Multiplying as long avoids int overflow; a zero or unknown total reports 0. Example: 50
        // of 200 bytes gives 25.
        return (int) ((bytesTotal > 0) ? (bytesDownloaded * 100L / bytesTotal) : 0);
    }

    public String getPurpose() {
        // Rows written without a purpose count as watch downloads.
        return (purpose == null) ? PURPOSE_WATCH : purpose;
    }

    public int getReason() {
        return reason;
    }

    public DownloadStatus getStatus() {
        return DownloadStatus.fromAndroidStatus(status);
    }

    public long getTimestampAdded() {
        return timestampAdded;
    }

    public boolean isCompleted() {
        // Requires both the byte counts to match and the DownloadManager status to be successful;
        // the completed flag is checked separately by isMarkedAsCompleted.
        return (bytesTotal == bytesDownloaded) && (status == DownloadManager.STATUS_SUCCESSFUL);
    }

    public boolean isMarkedAsCompleted() {
        return completed;
    }

    public boolean isOutdated() {
        // True once more than seven days have passed since the row was created.
        return timestampAdded + VALIDITY_INTERVAL < System.currentTimeMillis();
    }

    /**
     * Create a new StoredContent record
     *
     * @param episode     the {@link Video} we downloaded
     * @param downloadId  the id returned from {@link DownloadManager}
     * @param downloadUrl the url of the file
     */
    public StoredContent(Video episode, long downloadId, String downloadUrl) {
        this(episode, PURPOSE_WATCH, downloadId, downloadUrl);
    }

    /**
     * Create a new StoredContent record
     *
     * @param episode     the {@link Video} we downloaded
     * @param purpose     the purpose of the download, see {@link #PURPOSE_WATCH} and {@link #PURPOSE_RENDITION}
     * @param downloadId  the id returned from {@link DownloadManager}
     * @param downloadUrl the url of the file
     */
    public StoredContent(Video episode, String purpose, long downloadId, String downloadUrl) {
        this.contentId = episode.getPrimaryId();
        this.downloadId = downloadId;
        // locationUri holds the given local URL, while downloadUri keeps the episode's remote
        // download URL.
        this.locationUri = downloadUrl;
        this.downloadUri = episode.getDownloadUrl();
        this.timestampAdded = System.currentTimeMillis();
        this.objectType = episode.getType();
        this.serializedMetadata = GSON.toJson(episode);
        this.purpose = purpose;
    }
}
