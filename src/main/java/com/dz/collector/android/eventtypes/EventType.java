/*
 * Lists player, ad and session event types, each with a wire string that also serves as its Gson
 * JSON name. The one exception is UNKNOWN, whose JSON name "Unknown" differs from its value
 * "UNKNOWN". fromValue maps incoming strings back to constants. toString returns the wire string
 * rather than the constant name.
 */
package com.dz.collector.android.eventtypes;

import com.google.gson.annotations.SerializedName;

public enum EventType {
    @SerializedName("Unknown")
    UNKNOWN("UNKNOWN"),
    @SerializedName("Bitrate_Change")
    BITRATE_CHANGE("Bitrate_Change"),
    @SerializedName("exit_fullscreen")
    EXIT_FULLSCREEN("exit_fullscreen"),
    @SerializedName("error")
    ERROR("error"),
    @SerializedName("fullscreen")
    FULLSCREEN("fullscreen"),
    @SerializedName("idle")
    IDLE("idle"),
    @SerializedName("mute")
    MUTE("mute"),
    @SerializedName("unmute")
    UNMUTE("unmute"),
    @SerializedName("pause")
    PAUSE("pause"),
    @SerializedName("play")
    PLAY("play"),
    @SerializedName("playback_complete")
    PLAYBACK_COMPLETE("playback_complete"),
    @SerializedName("playback_error")
    PLAYBACK_ERROR("playback_error"),
    @SerializedName("player_ready")
    PLAYER_READY("player_ready"),
    @SerializedName("playing")
    PLAYING("playing"),
    @SerializedName("resize")
    RESIZE("resize"),
    @SerializedName("Seek_Position")
    SEEK_POSITION("Seek_Position"),
    @SerializedName("volume_change")
    VOLUME_CHANGE("volume_change"),
    @SerializedName("FluxData")
    FLUX_DATA("FluxData"),
    @SerializedName("resume")
    RESUME("resume"),
    @SerializedName("buffer_end")
    BUFFER_END("buffer_end"),
    @SerializedName("buffer_start")
    BUFFER_START("buffer_start"),
    @SerializedName("play_request")
    PLAY_REQUEST("play_request"),
    @SerializedName("rendition_change")
    RENDITION_CHANGE("rendition_change"),
    @SerializedName("ad_break_start")
    AD_BREAK_START("ad_break_start"),
    @SerializedName("ad_break_end")
    AD_BREAK_END("ad_break_end"),
    @SerializedName("ad_click")
    AD_CLICK("ad_click"),
    @SerializedName("ad_complete")
    AD_COMPLETE("ad_complete"),
    @SerializedName("ad_error")
    AD_ERROR("ad_error"),
    @SerializedName("ad_fluxData")
    AD_FLUX_DATA("ad_fluxData"),
    @SerializedName("ad_impression")
    AD_IMPRESSION("ad_impression"),
    @SerializedName("ad_pause")
    AD_PAUSE("ad_pause"),
    @SerializedName("stop")
    STOP("stop"),
    @SerializedName("ad_play")
    AD_PLAY("ad_play"),
    @SerializedName("ad_rendition_change")
    AD_RENDITION_CHANGE("ad_rendition_change"),
    @SerializedName("ad_request")
    AD_REQUEST("ad_request"),
    @SerializedName("ad_resume")
    AD_RESUME("ad_resume"),
    @SerializedName("ad_loaded")
    AD_LOADED("ad_loaded"),
    @SerializedName("milestone")
    MILESTONE("milestone"),
    @SerializedName("heartbeat")
    HEARTBEAT("heartbeat"),
    @SerializedName("playback_start")
    PLAYBACK_START("playback_start"),
    @SerializedName("seek_start")
    SEEK_START("seek_start"),
    @SerializedName("seek_end")
    SEEK_END("seek_end"),
    @SerializedName("pritenix_loaded")
    PRITENIX_LOADED("pritenix_loaded"),
    @SerializedName("stall_end")
    STALL_END("stall_end"),
    @SerializedName("stall_start")
    STALL_START("stall_start"),
    @SerializedName("audio_track_changed")
    AUDIO_TRACK_CHANGED("audio_track_changed"),
    @SerializedName("media_request")
    MEDIA_REQUEST("media_request"),
    @SerializedName("media_loaded")
    MEDIA_LOADED("media_loaded"),
    @SerializedName("quality_change_request")
    QUALITY_CHANGE_REQUEST("quality_change_request"),
    @SerializedName("play_btn_ad")
    PLAY_BTN_AD("play_btn_ad"),
    @SerializedName("play_btn")
    PLAY_BTN("play_btn"),
    @SerializedName("Session_End")
    SESSION_END("Session_End"),
    @SerializedName("qualified_view")
    QUALIFIED_VIEW("qualified_view"),
    @SerializedName("ad_skip")
    AD_SKIPPED("ad_skip");

    /**
     * This is the string that getValue, toString and fromValue work with; Gson serialization uses
     * the SerializedName annotation instead.
     */
    public String value;

    EventType(String value) {
        this.value = value;
    }

    /**
     * Tries a case-sensitive match on the wire value first, then on the constant name through
     * valueOf. Any other input, including null, falls back to UNKNOWN because valueOf's exception
     * is caught. For example, "ad_skip" matches AD_SKIPPED by value, "AD_SKIPPED" matches it by
     * name, and "Ad_Skip" gives UNKNOWN. "Unknown" also gives UNKNOWN, but only through the
     * fallback, since UNKNOWN's value is "UNKNOWN".
     */
    public static EventType fromValue(String argVal) {
        EventType[] eventTypeArray = EventType.values();
        for (int i = 0; i < eventTypeArray.length; i++) {
            if (eventTypeArray[i].getValue().equals(argVal)) {
                return eventTypeArray[i];
            }
        }
        try {
            return EventType.valueOf(argVal);
        } catch (Exception ex) {
            return UNKNOWN;
        }
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Because this returns the wire value, valueOf(toString()) fails for most constants; fromValue
     * accepts both forms.
     */
    @Override
    public String toString() {
        return this.getValue();
    }

}
