package com.dz.collector.android.eventtypes;

import i.l.e.c0.c;

public enum EventType {
    /**
     * The serialized name "Unknown" differs from value "UNKNOWN", so fromValue accepts "UNKNOWN"
     * but not "Unknown".
     */
    @c("Unknown")
    UNKNOWN("UNKNOWN"),
    @c("Bitrate_Change")
    BITRATE_CHANGE("Bitrate_Change"),
    @c("exit_fullscreen")
    EXIT_FULLSCREEN("exit_fullscreen"),
    @c("error")
    ERROR("error"),
    @c("fullscreen")
    FULLSCREEN("fullscreen"),
    @c("idle")
    IDLE("idle"),
    @c("mute")
    MUTE("mute"),
    @c("unmute")
    UNMUTE("unmute"),
    @c("pause")
    PAUSE("pause"),
    @c("play")
    PLAY("play"),
    @c("playback_complete")
    PLAYBACK_COMPLETE("playback_complete"),
    @c("playback_error")
    PLAYBACK_ERROR("playback_error"),
    @c("player_ready")
    PLAYER_READY("player_ready"),
    @c("playing")
    PLAYING("playing"),
    @c("resize")
    RESIZE("resize"),
    @c("Seek_Position")
    SEEK_POSITION("Seek_Position"),
    @c("volume_change")
    VOLUME_CHANGE("volume_change"),
    @c("FluxData")
    FLUX_DATA("FluxData"),
    @c("resume")
    RESUME("resume"),
    @c("buffer_end")
    BUFFER_END("buffer_end"),
    @c("buffer_start")
    BUFFER_START("buffer_start"),
    @c("play_request")
    PLAY_REQUEST("play_request"),
    @c("rendition_change")
    RENDITION_CHANGE("rendition_change"),
    @c("ad_break_start")
    AD_BREAK_START("ad_break_start"),
    @c("ad_break_end")
    AD_BREAK_END("ad_break_end"),
    @c("ad_click")
    AD_CLICK("ad_click"),
    @c("ad_complete")
    AD_COMPLETE("ad_complete"),
    @c("ad_error")
    AD_ERROR("ad_error"),
    @c("ad_fluxData")
    AD_FLUX_DATA("ad_fluxData"),
    @c("ad_impression")
    AD_IMPRESSION("ad_impression"),
    @c("ad_pause")
    AD_PAUSE("ad_pause"),
    @c("stop")
    STOP("stop"),
    @c("ad_play")
    AD_PLAY("ad_play"),
    @c("ad_rendition_change")
    AD_RENDITION_CHANGE("ad_rendition_change"),
    @c("ad_request")
    AD_REQUEST("ad_request"),
    @c("ad_resume")
    AD_RESUME("ad_resume"),
    @c("ad_loaded")
    AD_LOADED("ad_loaded"),
    @c("milestone")
    MILESTONE("milestone"),
    @c("heartbeat")
    HEARTBEAT("heartbeat"),
    @c("playback_start")
    PLAYBACK_START("playback_start"),
    @c("seek_start")
    SEEK_START("seek_start"),
    @c("seek_end")
    SEEK_END("seek_end"),
    @c("pritenix_loaded")
    PRITENIX_LOADED("pritenix_loaded"),
    @c("stall_end")
    STALL_END("stall_end"),
    @c("stall_start")
    STALL_START("stall_start"),
    @c("audio_track_changed")
    AUDIO_TRACK_CHANGED("audio_track_changed"),
    @c("media_request")
    MEDIA_REQUEST("media_request"),
    @c("media_loaded")
    MEDIA_LOADED("media_loaded"),
    @c("quality_change_request")
    QUALITY_CHANGE_REQUEST("quality_change_request"),
    @c("play_btn_ad")
    PLAY_BTN_AD("play_btn_ad"),
    @c("play_btn")
    PLAY_BTN("play_btn"),
    @c("Session_End")
    SESSION_END("Session_End"),
    @c("qualified_view")
    QUALIFIED_VIEW("qualified_view"),
    @c("ad_skip")
    AD_SKIPPED("ad_skip");

    public String value;

    EventType(String value) {
        this.value = value;
    }

    /**
     * Matches the wire value first, then the constant name; anything else, including null, gives
     * UNKNOWN.
     */
    public static EventType fromValue(String argVal) {
        EventType[] eventTypeArray = EventType.values();
        for (int i = 0; i < eventTypeArray.length; i++) {
            // Wire values differ in case, so "Bitrate_Change" matches while "bitrate_change" falls
            // through to the name lookup.
            if (eventTypeArray[i].getValue().equals(argVal)) {
                return eventTypeArray[i];
            }
        }
        try {
            // valueOf throws on null or an unknown name, which the catch turns into UNKNOWN.
            return EventType.valueOf(argVal);
        } catch (Exception ex) {
            return UNKNOWN;
        }
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return this.getValue();
    }

}
