/*
 * Defines the fixed set of metadata keys that collector events carry, each tied to a key string.
 * Gson writes each constant using its SerializedName text, while getValue and toString return the
 * separate value string passed to the constructor. The two strings agree for most constants but
 * not all. fromValue maps an incoming string back to a constant in three stages: an exact match on
 * that value string, then an exact match on the Java constant name, then a table of display
 * labels, and finally UNKNOWN.
 */
package com.dz.collector.android.eventtypes;

import com.google.gson.annotations.SerializedName;

public enum MetadataType {
    /**
     * fromValue returns this constant for any non-null string that no stage recognises. Gson
     * writes it as "Unknown", while its value, and so its toString, is "UNKNOWN".
     */
    @SerializedName("Unknown") UNKNOWN("UNKNOWN"),
    /**
     * Distinct from AUTOSTART further down: lookup is case-sensitive, so "autoStart" resolves here
     * and "autostart" resolves to AUTOSTART.
     */
    @SerializedName("autoStart") AUTO_START("autoStart"),
    @SerializedName("controls") CONTROLS("controls"),
    @SerializedName("is_limited_adtracking_enabled") IS_LIMITED_AD_TRACKING_ENABLED("is_limited_adtracking_enabled"),
    @SerializedName("user_agent") USER_AGENT("user_agent"),
    @SerializedName("duration_sec") DURATION("duration_sec"),
    @SerializedName("error") ERROR("error"),
    @SerializedName("fullscreen") FULLSCREEN("fullscreen"),
    @SerializedName("client_ip") CLIENT_IP("client_ip"),
    @SerializedName("latitude") LATITUDE("latitude"),
    @SerializedName("longitude") LONGITUDE("longitude"),
    @SerializedName("os") OS("os"),
    @SerializedName("os_version") OS_VERSION("os_version"),
    @SerializedName("os_name") OS_NAME("os_name"),
    @SerializedName("paused") PAUSED("paused"),
    @SerializedName("player_name") PLAYER_NAME("player_name"),
    @SerializedName("player_version") PLAYER_VERSION("player_version"),
    @SerializedName("source") SOURCE("source"),
    @SerializedName("title") TITLE("title"),
    @SerializedName("volumeLevel") VOLUME_LEVEL("volumeLevel"),
    @SerializedName("ended") ENDED("ended"),
    /**
     * Camel-case key. PLAYBACK_RATE_DEFAULT holds the snake_case form "default_playback_rate", so
     * the two constants must not be swapped.
     */
    @SerializedName("defaultPlaybackRate") DEFAULT_PLAYBACK_RATE("defaultPlaybackRate"),
    @SerializedName("startup_duration_total_ms") STARTUP_DURATION_TOTAL_MS("startup_duration_total_ms"),
    @SerializedName("startup_duration_content_ms") STARTUP_DURATION_CONTENT_MS("startup_duration_content_ms"),
    @SerializedName("skip_time_offset_sec") SKIP_TIME_OFFSET_SEC("skip_time_offset_sec"),
    @SerializedName("loop") LOOP("loop"),
    @SerializedName("playerState") PLAYER_STATE("playerState"),
    @SerializedName("readyState") READY_STATE("readyState"),
    @SerializedName("streaming_protocol") STREAMING_PROTOCOL("streaming_protocol"),
    @SerializedName("seeking") SEEKING("seeking"),
    @SerializedName("streaming_type") STREAMING_TYPE("streaming_type"),
    @SerializedName("asn") ASN("asn"),
    @SerializedName("asn_org") ASN_ORGANIZATION("asn_org"),
    @SerializedName("cdn") CDN("cdn"),
    @SerializedName("city") CITY("city"),
    @SerializedName("country_code") COUNTRY_CODE("country_code"),
    @SerializedName("region_code") REGION_CODE("region_code"),
    @SerializedName("isp") ISP("isp"),
    @SerializedName("abs_shift") ABS_SHIFT("abs_shift"),
    @SerializedName("audioTracks") AUDIO_TRACKS("audioTracks"),
    @SerializedName("default_muted") DEFAULT_MUTED("default_muted"),
    @SerializedName("muted") MUTED("muted"),
    @SerializedName("language") LANGUAGE("language"),
    @SerializedName("isMuted") IS_MUTED("isMuted"),
    @SerializedName("contentId") CONTENT_ID("contentId"),
    @SerializedName("description") DESCRIPTION("description"),
    @SerializedName("videoType") VIDEO_TYPE("videoType"),
    @SerializedName("country") COUNTRY("country"),
    @SerializedName("region") REGION("region"),
    @SerializedName("postal_code") POSTAL_CODE("postal_code"),
    @SerializedName("orientation") ORIENTATION("orientation"),
    @SerializedName("connectionType") CONNECTION_TYPE("connectionType"),
    @SerializedName("advertising_id") ADVERTISING_ID("advertising_id"),
    @SerializedName("ad_tracking_opt_out") AD_TRACKING_OPT_OUT("ad_tracking_opt_out"),
    @SerializedName("device_id") DEVICE_ID("device_id"),
    @SerializedName("device_name") DEVICE_NAME("device_name"),
    @SerializedName("device_type") DEVICE_TYPE("device_type"),
    @SerializedName("sessionStartTimestamp") SESSION_START_TIMESTAMP("sessionStartTimestamp"),
    @SerializedName("ad_id") AD_ID("ad_id"),
    @SerializedName("district") DISTRICT("district"),
    @SerializedName("continent") CONTINENT("continent"),
    @SerializedName("continent_code") CONTINENT_CODE("continent_code"),
    @SerializedName("default_playback_rate") PLAYBACK_RATE_DEFAULT("default_playback_rate"),
    @SerializedName("advertiser_name") ADVERTISER_NAME("advertiser_name"),
    @SerializedName("ad_position") AD_POSITION("ad_position"),
    @SerializedName("dz_sdk_version") DZ_SDK_VERSION("dz_sdk_version"),
    @SerializedName("milestone_percent") MILESTONE_PERCENT("milestone_percent"),
    @SerializedName("from_millis") FROM_MILLIS("from_millis"),
    @SerializedName("to_millis") TO_MILLIS("to_millis"),
    @SerializedName("error_code") ERROR_CODE("error_code"),
    @SerializedName("error_msg") ERROR_MSG("error_msg"),
    @SerializedName("ad_time_offset_sec") AD_TIME_OFFSET("ad_time_offset_sec"),
    @SerializedName("session_id") SESSION_ID("session_id"),
    @SerializedName("subtitles") SUBTITLES("subtitles"),
    @SerializedName("sid") SID("sid"),
    @SerializedName("player_height") PLAYER_HEIGHT("player_height"),
    @SerializedName("player_width") PLAYER_WIDTH("player_width"),
    /**
     * Shares its key with SEEK_END_POINT_TIMESTAMP, and the same pairing holds for
     * SEEK_START_POINT below. Because fromValue scans in declaration order, "seek_end_point_ms"
     * always resolves to this earlier constant.
     */
    @SerializedName("seek_end_point_ms") SEEK_END_POINT("seek_end_point_ms"),
    @SerializedName("seek_start_point_ms") SEEK_START_POINT("seek_start_point_ms"),
    @SerializedName("viewId") VIEW_ID("viewId"),
    @SerializedName("asset_id") ASSET_ID("asset_id"),
    @SerializedName("heartbeat_count") HEARTBEAT_COUNT("heartbeat_count"),
    @SerializedName("eventCount") EVENT_COUNT("eventCount"),
    @SerializedName("frameRate") FRAME_RATE("frameRate"),
    @SerializedName("contentStartupDuration") CONTENT_STARTUP_DURATION("contentStartupDuration"),
    @SerializedName("wrapper_systems") WRAPPER_SYSTEMS("wrapper_systems"),
    @SerializedName("wrapperCreativeIds") WRAPPER_CREATIVE_IDS("wrapperCreativeIds"),
    @SerializedName("wrapper_id") WRAPPER_ID("wrapper_id"),
    @SerializedName("ad_system") AD_SYSTEM("ad_system"),
    /**
     * Gson writes this constant as "adClickUrl", but getValue and toString give "ad_click_url".
     * fromValue accepts only "ad_click_url" or the constant name, so "adClickUrl" resolves to
     * UNKNOWN.
     */
    @SerializedName("adClickUrl") AD_CLICK_URL("ad_click_url"),
    @SerializedName("totalStartupDuration") TOTAL_STARTUP_DURATION("totalStartupDuration"),
    @SerializedName("device_mfg") DEVICE_MFG("device_mfg"),
    @SerializedName("server_ts_offset_ms") SERVER_TS_MILLIS_OFFSET("server_ts_offset_ms"),
    @SerializedName("ad_blocker") AD_BLOCKER("ad_blocker"),
    @SerializedName("ad_creative_id") AD_CREATIVE_ID("ad_creative_id"),
    @SerializedName("ad_partner") AD_PARTNER("ad_partner"),
    @SerializedName("ad_skipped") AD_SKIPPED("ad_skipped"),
    @SerializedName("timestamp") TIMESTAMP("timestamp"),
    @SerializedName("type") TYPE("type"),
    /**
     * fromValue returns this constant or the next one only when given the constant name itself,
     * such as "SEEK_END_POINT_TIMESTAMP". Their key strings are matched first by SEEK_END_POINT
     * and SEEK_START_POINT.
     */
    @SerializedName("seek_end_point_ms") SEEK_END_POINT_TIMESTAMP("seek_end_point_ms"),
    @SerializedName("seek_start_point_ms") SEEK_START_POINT_TIMESTAMP("seek_start_point_ms"),
    @SerializedName("page_title") PAGE_TITLE("page_title"),
    @SerializedName("page_url") PAGE_URL("page_url"),
    @SerializedName("referrer_url") REFFER_URL("referrer_url"),
    @SerializedName("autostart") AUTOSTART("autostart"),
    @SerializedName("preload") PRELOAD("preload"),
    @SerializedName("configuration_id") CONFIGURATION_ID("configuration_id"),
    @SerializedName("event_id") EVENT_ID("event_id"),

    @SerializedName("app_session_id") APP_SESSION_ID("app_session_id"),
    @SerializedName("app_session_start_ts_ms") APP_SESSION_START_TS_MS("app_session_start_ts_ms"),
    @SerializedName("content_session_id") CONTENT_SESSION_ID("content_session_id"),
    @SerializedName("media_type") METADATA_TYPE("media_type"),
    @SerializedName("customer_code") CUSTOMER_CODE("customer_code"),
    @SerializedName("site_domain") SITE_DOMAIN("site_domain"),
    @SerializedName("ad_duration_sec") AD_DURATION_SEC("ad_duration_sec"),
    @SerializedName("rid") REQUEST_ID("rid"),
    @SerializedName("casting") CASTING("casting"),
    @SerializedName("ad_break_id") AD_BREAK_ID("ad_break_id"),
    @SerializedName("ad_session_id") AD_SESSION_ID("ad_session_id"),
    @SerializedName("timezone_offset") TIMEZONE_OFFSET("timezone_offset"),
    @SerializedName("timezone_name") TIMEZONE_NAME("timezone_name"),
    @SerializedName("mobile_connection") MOBILE_CONNECTION("mobile_connection"),
    @SerializedName("qualified_view_sec") QUALIFED_VIEW_SEC("qualified_view_sec"),
    @SerializedName("downloaded") DOWNLOADED("downloaded");


    /**
     * Set once by the constructor. It is the key used by getValue, by toString and by the first
     * stage of fromValue, and it can differ from the SerializedName text.
     */
    public String value;

    MetadataType(String value) {
        this.value = value;
    }

    /**
     * Returns the constructor key that fromValue compares against. For AD_CLICK_URL and UNKNOWN,
     * this differs from what Gson writes.
     */
    public String getValue(){
        return value;
    }

    /**
     * Never throws for non-null input, because every path ends in a constant. A null argument gets
     * through the first two stages, since equals returns false and the exception from valueOf is
     * caught, but the switch on null then throws NullPointerException.
     */
    public static MetadataType fromValue(String value) {
        // Declaration order decides ties, so a duplicated key resolves to the earlier constant.
        // For example, "ad_id" returns AD_ID in this stage.
        for (MetadataType metadataType : MetadataType.values()) {
            if (metadataType.getValue().equals(value)) {
                return metadataType;
            }
        }
        // The second stage matches the exact Java constant name, so "CLIENT_IP" gives CLIENT_IP.
        // valueOf throws IllegalArgumentException when nothing matches, and the catch below turns
        // that into the label lookup.
        try {
            return MetadataType.valueOf(value);
        } catch (Exception e) {
            // Fall back to human-readable display names
            switch (value) {
                // Labels are case- and space-sensitive and need not resemble the constant name.
                // "IsAd" maps to VIDEO_TYPE, and "IP Address" maps to CLIENT_IP.
                case "IsAd":
                    return VIDEO_TYPE;
                case "Content Id":
                    return CONTENT_ID;
                case "DeviceName":
                    return DEVICE_NAME;
                case "Description":
                    return DESCRIPTION;
                case "Cdn":
                    return CDN;
                case "Asn Organisation":
                    return ASN_ORGANIZATION;
                case "Asn":
                    return ASN;
                case "Region Code":
                    return REGION_CODE;
                case "Auto Start":
                    return AUTO_START;
                case "Volume Level":
                    return VOLUME_LEVEL;
                case "OS":
                    return OS;
                case "IP Address":
                    return CLIENT_IP;
                case "Orientation":
                    return ORIENTATION;
                case "ConnectionType":
                    return CONNECTION_TYPE;
                case "Paused":
                    return PAUSED;
                case "Ready State":
                    return READY_STATE;
                // Two labels differ only by a space. This spaced form gives PLAYBACK_RATE_DEFAULT
                // ("default_playback_rate"), while "Default PlaybackRate" below gives
                // DEFAULT_PLAYBACK_RATE ("defaultPlaybackRate").
                case "Default Playback Rate":
                    return PLAYBACK_RATE_DEFAULT;
                case "Player State":
                    return PLAYER_STATE;
                case "Seeking":
                    return SEEKING;
                case "User Agent":
                    return USER_AGENT;
                case "Loop":
                    return LOOP;
                case "Streaming Protocol":
                    return STREAMING_PROTOCOL;
                case "Streaming Type":
                    return STREAMING_TYPE;
                case "Ended":
                    return ENDED;
                case "Continent Code":
                    return CONTINENT_CODE;
                case "Default PlaybackRate":
                    return DEFAULT_PLAYBACK_RATE;
                case "OS Version":
                    return OS_VERSION;
                case "Longitude":
                    return LONGITUDE;
                case "Latitude":
                    return LATITUDE;
                case "District":
                    return DISTRICT;
                case "Region":
                    return REGION;
                case "Title":
                    return TITLE;
                case "ISP":
                    return ISP;
                case "Error":
                    return ERROR;
                case "Continent":
                    return CONTINENT;
                case "Source":
                    return SOURCE;
                case "Device Type":
                    return DEVICE_TYPE;
                case "Device Id":
                    return DEVICE_ID;
                case "Player Name":
                    return PLAYER_NAME;
                // This label is identical to DURATION's key, so the first stage has already
                // returned DURATION for it; the same holds for "postal_code" below.
                case "duration_sec":
                    return DURATION;
                case "City":
                    return CITY;
                case "postal_code":
                    return POSTAL_CODE;
                case "Country Code":
                    return COUNTRY_CODE;
                case "Controls":
                    return CONTROLS;
                case "Country":
                    return COUNTRY;
                // Any other non-null string lands here instead of raising an error. This includes
                // a label with different casing such as "ip address", which fails all three
                // stages.
                default:
                    return UNKNOWN;
            }
        }
    }

    @Override
    public String toString() {
        // Returning the key means string concatenation prints "os_version" rather than
        // "OS_VERSION". fromValue(x.toString()) returns x for every constant whose key is not
        // shared with another constant.
        return getValue();
    }
}
