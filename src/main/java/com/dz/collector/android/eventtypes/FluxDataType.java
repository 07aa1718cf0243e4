package com.dz.collector.android.eventtypes;

import com.google.gson.annotations.SerializedName;

/**
 * Definition for data types
 */
public enum FluxDataType {
    /**
     * Represents an unknown data type
     */
    @SerializedName("Unknown") UNKNOWN("UNKNOWN"),
    /**
     * Represents an {@link Integer} value
     */
    @SerializedName("bandwidth")
    BANDWIDTH("bandwidth"),
    /**
     * Bandwidth in kilobits per second, kept as a separate key from BANDWIDTH.
     */
    @SerializedName("bandwidth_kbps")
    BANDWITH_KBPS("bandwidth_kbps"),
    /**
     * Represents an {@link Integer} value
     */
    @SerializedName("bitrate")
    BITRATE("bitrate"),
    /**
     * Represents an {@link Integer} value
     */
    @SerializedName("volume_level_percent")
    VOLUME_LEVEL("volume_level_percent"),
    /**
     * Represents an {@link Integer} value
     */
    @SerializedName("playhead_position_sec")
    PLAY_HEAD_POSITION("playhead_position_sec"),
    /**
     * Represents an {@link Integer} value
     */
    @SerializedName("bufferFill")
    BUFFER_FILL("bufferFill"),
    /**
     * Represents an enum value
     */
    @SerializedName("playback_rate")
    PLAYBACK_RATE("playback_rate"),
    /**
     * Represents an enum value
     */
    @SerializedName("player_state")
    PLAYER_STATE("player_state"),
    /**
     * Represents an int value
     */
    @SerializedName("numberOfVideos")
    NUMBER_OF_VIDEOS("numberOfVideos"),
    /**
     * Represents an int value
     */
    @SerializedName("rendition_height")
    RENDITION_HEIGHT("rendition_height"),
    /**
     * Represents a string value
     */
    @SerializedName("rendition_name")
    RENDITION_NAME("rendition_name"),
    /**
     * Represents an int value
     */
    @SerializedName("renditionAudioBitrate")
    RENDITION_AUDIO_BITRATE("renditionAudioBitrate"),
    /**
     * Audio bitrate in kilobits per second, kept separate from RENDITION_AUDIO_BITRATE.
     */
    @SerializedName("rendition_audio_bitrate_kbps")
    RENDITION_AUDIO_BITRATE_KBPS("rendition_audio_bitrate_kbps"),
    /**
     * Represents a string
     */
    @SerializedName("current_audio_track")
    CURRENT_AUDIO_TRACK("current_audio_track"),
    /**
     * Represents an int value
     */
    @SerializedName("rendition_width")
    RENDITION_WIDTH("rendition_width"),
    /**
     * Represents a string
     */
    @SerializedName("currentCaptions")
    CURRENT_CAPTIONS("currentCaptions"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_rendition_change_ms")
    TIME_SINCE_LAST_RENDITION_CHANGE("time_since_last_rendition_change_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_pause_ms")
    TIME_SINCE_PAUSED("time_since_last_pause_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_request_content_ms")
    TIME_SINCE_REQUESTED("time_since_request_content_ms"),
    /**
     * Represents a long value
     */
    @SerializedName("time_since_started_content_ms")
    TIME_SINCE_STARTED("time_since_started_content_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("num_errors_content")
    NUMBER_OF_ERRORS_CONTENT("num_errors_content"),
    /**
     * Represents an int value
     */
    @SerializedName("num_content_plays")
    NUMBER_OF_VIDEOS_PLAYED("num_content_plays"),
    /**
     * Represents an int value
     */
    @SerializedName("num_requests_content")
    NUMBER_OF_CONTENT_VIDEOS_REQUESTED("num_requests_content"),
    /**
     * Represents an int value
     */
    @SerializedName("numberOfAdsRequested")
    NUMBER_OF_ADS_REQUESTED("numberOfAdsRequested"),
    /**
     * Represents an int value
     */
    @SerializedName("totalBufferTime")
    TOTAL_BUFFER_TIME("totalBufferTime"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_request_ad_ms")
    TIME_SINCE_AD_REQUESTED("time_since_request_ad_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_started_ad_ms")
    TIME_SINCE_AD_STARTED("time_since_last_started_ad_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_request_ad_ms")
    TIME_SINCE_LAST_AD_REQUESTED("time_since_last_request_ad_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("timeSinceAdPaused")
    TIME_SINCE_AD_PAUSED("timeSinceAdPaused"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_ad_break_start_ms")
    TIME_SINCE_AD_BREAK_START("time_since_ad_break_start_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_ad_break_start_ms")
    TIME_SINCE_LAST_AD_BREAK_START("time_since_last_ad_break_start_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("timeSinceLastAd")
    TIME_SINCE_LAST_AD("timeSinceLastAd"),
    /**
     * Represents an int value
     */
    @SerializedName("numberOfAds")
    NUMBER_OF_ADS("numberOfAds"),
    /**
     * Represents an int value
     */
    @SerializedName("num_ad_plays")
    NUMBER_OF_ADS_PLAYED("num_ad_plays"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_milestone_content_ms")
    TIME_SINCE_LAST_MILESTONE("time_since_last_milestone_content_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_milestone_ad_ms")
    TIME_SINCE_LAST_AD_MILESTONE("time_since_last_milestone_ad_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_heartbeat_ms")
    TIME_SINCE_LAST_HEARTBEAT("time_since_last_heartbeat_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("timeSinceLastAdHeartbeat")
    TIME_SINCE_LAST_AD_HEARTBEAT("timeSinceLastAdHeartbeat"),
    /**
     * Represents a long value
     */
    @SerializedName("viewStartTimestamp")
    VIEW_START_TIMESTAMP("viewStartTimestamp"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_buffer_start_ms")
    TIME_SINCE_BUFFER_START("time_since_last_buffer_start_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_seek_start_ms")
    TIME_SINCE_SEEK_START("time_since_last_seek_start_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_stall_start_ms")
    TIME_SINCE_STALL_START("time_since_last_stall_start_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("time_since_last_stall_start_content_ms")
    TIME_SINCE_LAST_STALL_START_CONTENT_MS("time_since_last_stall_start_content_ms"),
    /**
     * Represents an int value
     */
    @SerializedName("timeSinceAdBufferStart")
    TIME_SINCE_AD_BUFFER_START("timeSinceAdBufferStart"),
    /**
     * Represents an integer
     */
    @SerializedName("playback_duration_ms")
    PLAYBACK_DURATION("playback_duration_ms"),
    /**
     * Represents an integer
     */
    @SerializedName("playback_duration_ads_ms")
    PLAYBACK_DURATION_ADS("playback_duration_ads_ms"),
    /**
     * Represents an integer
     */
    @SerializedName("playbackDurationContent")
    PLAYBACK_DURATION_CONTENT("playbackDurationContent"),
    /**
     * Accumulated pause duration of content in milliseconds.
     */
    @SerializedName("pause_duration_content_ms")
    PAUSE_DURATION_CONTENT_MS("pause_duration_content_ms"),
    /**
     * Represents an integer
     */
    @SerializedName("startup_duration_total_ms")
    STARTUP_DURATION_TOTAL_MS("startup_duration_total_ms"),
    /**
     * Represents an integer
     */
    @SerializedName("engagement_duration_ms") ENGAGEMENT_DURATION("engagement_duration_ms"),
    /**
     * Represents an integer
     */
    @SerializedName("renditionVideoBitrate")
    RENDITION_VIDEO_BITRATE("renditionVideoBitrate"),
    /**
     * Represents a float value
     */
    @SerializedName("playback_rate")
    PLAYABACK_RATE("playback_rate"),
    /**
     * Represents a boolean value
     */
    @SerializedName("player_viewable")
    PLAYER_VIEWABLE("player_viewable"),
    /**
     * Represents an int value
     */
    @SerializedName("playbackStallDuration")
    PLAYBACK_STALL_DURATION("playbackStallDuration"),

    /**
     * Shares the key "stall_count" with STALL_COUNT. fromValue("stall_count") returns this
     * constant because it is declared first.
     */
    @SerializedName("stall_count")
    PLAYBACK_STALL_COUNT("stall_count"),

    /**
     * Stall duration accumulated during ads.
     */
    @SerializedName("playbackStallDurationAds")
    PLAYBACK_STALL_DURATION_ADS("playbackStallDurationAds"),
    /**
     * Stall duration accumulated during content.
     */
    @SerializedName("playbackStallDurationContent")
    PLAYBACK_STALL_DURATION_CONTENT("playbackStallDurationContent"),

    /**
     * Number of stalls during ads.
     */
    @SerializedName("playbackStallCountAds")
    PLAYBACK_STALL_COUNT_ADS("playbackStallCountAds"),

    /**
     * Number of stalls during content.
     */
    @SerializedName("playbackStallCountContent")
    PLAYBACK_STALL_COUNT_CONTENT("playbackStallCountContent"),

    /**
     * Represents a timestamp in ms of the beginning of the content start.
     */
    @SerializedName("content_session_start_ts_ms")
    CONTENT_SESSION_START_TS_MS("content_session_start_ts_ms"),
    /**
     * Name of the subtitle track currently selected.
     */
    @SerializedName("current_subtitles") CURRENT_SUBTITLES("current_subtitles"),
    /**
     * Number Times content playback has started.
     */
    @SerializedName("num_content_plays")
    NUM_CONTENT_PLAYS("num_content_plays"),
    /**
     * Number of times updates sent after start() or init() call.
     */
    @SerializedName("num_requests_content")
    NUM_REQUESTS_CONTENT("num_requests_content"),
    /**
     * Content playback duration in milliseconds; a separate key from PLAYBACK_DURATION_CONTENT.
     */
    @SerializedName("playback_duration_content_ms")
    PLAYBACK_DURATION_CONTENT_MS("playback_duration_content_ms"),
    /**
     * Video bitrate in kilobits per second; a separate key from RENDITION_VIDEO_BITRATE.
     */
    @SerializedName("rendition_video_bitrate_kbps") RENDITION_VIDEO_BITRATE_KBPS("rendition_video_bitrate_kbps"),
    /**
     * Duplicate of the "stall_count" value declared earlier, so fromValue can never return this
     * constant; only valueOf("STALL_COUNT") reaches it.
     */
    @SerializedName("stall_count")
    STALL_COUNT("stall_count"),
    /**
     * Number of stalls during ads, using the snake_case key.
     */
    @SerializedName("stall_count_ads")
    STALL_COUNT_ADS("stall_count_ads"),
    /**
     * Number of stalls during content, using the snake_case key.
     */
    @SerializedName("stall_count_content")
    STALL_COUNT_CONTENT("stall_count_content"),
    /**
     * The accumulated duration of stalls that occurred since the beginning of the session.
     */
    @SerializedName("stall_duration_ms")
    STALL_DURATION_MS("stall_duration_ms"),
    /**
     * The accumulated duration ot stalls that occurred when the content is playing since the
     * beginning of the session.
     */
    @SerializedName("stall_duration_content_ms")
    STALL_DURATION_CONTENT_MS("stall_duration_content_ms"),
    /**
     * The duration since entering current buffering loop.
     */
    @SerializedName("time_since_buffer_start_ms") TIME_SINCE_BUFFER_START_MS("time_since_buffer_start_ms"),
    /**
     * Milliseconds since the most recent ad completed.
     */
    @SerializedName("time_since_last_ad_completed_ms")
    TIME_SINCE_LAST_AD_COMPLETED_MS("time_since_last_ad_completed_ms"),
    /**
     * Count of events sent in the session.
     */
    @SerializedName("event_count") EVENT_COUNT("event_count"),
    /**
     * Count of errors during ads.
     */
    @SerializedName("num_errors_ads") NUM_ERRORS_AD("num_errors_ads"),
    /**
     * Count of all errors.
     */
    @SerializedName("num_errors") NUM_ERRORS("num_errors"),
    /**
     * The amount of time (in ms) the player will play in the video from current reported playhead.
     * (type int)
     */
    @SerializedName("buffer_duration_content_ms")
    BUFFER_DURATION_CONTENT_MS("buffer_duration_content_ms"),
    /**
     * The amount of time (in ms) the player will play in the video from current reported playhead.
     * (type int).
     */
    @SerializedName("buffer_length_ms")
    BUFFER_LENGHT_MS("buffer_length_ms"),
    /**
     * playheadTime through the end of the buffer.
     * For int
     */
    @SerializedName("buffer_duration_ms") BUFFER_DURATION_MS("buffer_duration_ms"),
    /**
     * The amount of time (in ms) from the reported playhead position through the end of the video
     * buffer.
     * This is similar to bufferDurationMs except it only covers the ad portion of the video asset.
     */
    @SerializedName("buffer_duration_ads_ms")
    BUFFER_DURATION_ADS_MS("buffer_duration_ads_ms"),
    /**
     * int
     */
    @SerializedName("time_since_last_buffer_start_ad_ms")
    TIME_SINCE_LAST_BUFFER_START_AD_MS("time_since_last_buffer_start_ad_ms"),
    /**
     * The accumulated duration of all pauses in ms.
     */
    @SerializedName("pause_duration_ms") PAUSE_DURATION_MS("pause_duration_ms"),
    /**
     * Duration since entering current buffering loop.
     * (int)
     */
    @SerializedName("time_since_last_buffer_start_content_ms")
    TIME_SINCE_LAST_BUFFER_START_CONTENT_MS("time_since_last_buffer_start_content_ms"),
    /**
     * Duration since entering current bitrate (int)
     */
    @SerializedName("time_since_last_rendition_change_ms")
    TIME_SINCE_LAST_RENDETION_CHANGE_MS("time_since_last_rendition_change_ms"),
    /**
     * The percentage of the player that is viewable (on the screen).  (int)
     */
    @SerializedName("player_viewable_percent")
    PLAYER_VIEWABLE_PERCENT("player_viewable_percent"),
    /**
     * The accumulated duration of ad pauses that occurred since the beginning of the session.
     */
    @SerializedName("pause_duration_ads_ms")
    PAUSE_DURATION_ADS_MS("pause_duration_ads_ms");


    /**
     * Wire string sent for this type and used by fromValue, getValue and toString. It is public
     * and not final, so reassigning it changes lookups and output for every user of the constant.
     */
    public String value;

    FluxDataType(String value) { this.value = value; }

    /**
     * Converts a string value to its enum equivalent meaning
     *
     * @param text a {@link String} value representing a FluxData Type
     * @return an enum {@link com.dz.collector.android.eventtypes.FluxDataType} value representing one of the Flux Data
     */
    public static FluxDataType fromValue(String text){
        // Linear scan in declaration order, so when several constants share a value the first
        // declared wins: "playback_rate" returns PLAYBACK_RATE, never PLAYABACK_RATE, and
        // "num_content_plays" returns NUMBER_OF_VIDEOS_PLAYED, never NUM_CONTENT_PLAYS. Reordering
        // constants changes which one is returned.
        for (FluxDataType dataType : FluxDataType.values()) {
            // Calling equals on the constant's value keeps a null text from throwing here; a null
            // argument falls through to valueOf below.
            if (dataType.getValue().equals(text)) {
                return dataType;
            }
        }
        // Second chance: match the Java constant name exactly and case-sensitively, so "BITRATE"
        // resolves even though its value is "bitrate".
        try {
            // valueOf throws IllegalArgumentException for an unknown name and NullPointerException
            // for null; both are caught below. A null text then reaches the switch, which throws
            // NullPointerException out of this method.
            return valueOf(text);
        }catch (Exception e){
            // Last chance: fixed display labels with spaces and title case. Anything else,
            // including an empty string, maps to UNKNOWN instead of throwing.
            switch (text){
                case "Volume Level":
                    return VOLUME_LEVEL;
                case "Playback Rate":
                    return PLAYBACK_RATE;
                case "Play Head Position":
                    return PLAY_HEAD_POSITION;
                case "Buffer Fill":
                    return BUFFER_FILL;
                case "Bitrate":
                    return BITRATE;
                case "Bandwidth":
                    return BANDWIDTH;
                case "Player State":
                    return PLAYER_STATE;
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Gets the value of the enum
     * @return a String value
     */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // toString returns the wire value, not the constant name, so string concatenation and
        // logging show "bitrate" rather than "BITRATE". Parse such text back with fromValue, not
        // valueOf.
        return getValue();
    }
}
