/*
 * Holds shared string constants (separators, stored-value keys, JSON keys, URL pieces) and one
 * Gson instance for the collector's other classes. The class only carries static members and
 * cannot be instantiated.
 */
package com.dz.collector.android.util;

import com.google.gson.Gson;

public final class AppConstants {

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private AppConstants() {
    }

    public static final String EMPTY = "";
    public static final String SEPARATOR_OP = "[";
    public static final String SEPARATOR_CP = "]";
    public static final String SEPARATOR_COMMA = ",";
    public static final String OS = "Android";
    public static final String HYPHEN = "-";
    /**
     * Key names matching their own text, all prefixed with DZ_; code that reads one back has to
     * use the same constant that wrote it.
     */
    public static final String DZ_SESSION_ID = "DZ_SESSION_ID";
    public static final String DZ_LAST_EVENT_TIMESTAMP = "DZ_LAST_EVENT_TIMESTAMP";
    public static final String DZ_SESSION_START_TIME = "DZ_SESSION_START_TIME";
    public static final String DZ_AD_BREAK_START_TIME = "DZ_AD_BREAK_START_TIME";
    public static final String DZ_VIEW_ID_START_TIME = "DZ_VIEW_ID_START_TIME";
    public static final String DZ_ENGAGEMET_START_TIME = "DZ_ENGAGEMET_START_TIME";
    public static final String DZ_VIDEO_SOURCE = "DZ_VIDEO_SOURCE";
    public static final String PIXEL_SUFFIX = "p";

    public static final String IP_API_URL = "https://pro.ip-api.com/json/?key=IP_API_KEY&fields=49868799";
    public static final String CUSTOM_EVENTS_ALL = "custom_events_all";
    /**
     * CUSTOM_EVENTS_ALL itself begins with CUSTOM_PREFIX, so a check for that prefix also matches
     * it.
     */
    public static final String CUSTOM_PREFIX = "custom_";

    public static final String MY_PREFS_NAME = "DZEventProcessorPrefs";
    /**
     * One Gson instance shared by all callers; a built Gson is thread-safe, so sharing it needs no
     * locking.
     */
    public static final Gson GSON = new Gson();
    public static final String URL_JSON_KEY = "url";
    public static final String QUESTION_MARK = "?";
}
