/*
 * Lists connection-quality levels, each carrying the lowercase string that is also its JSON name
 * in Gson through the SerializedName annotations.
 */
package com.dz.collector.android.connectionmanager;

import com.google.gson.annotations.SerializedName;

public enum ConnectionQuality {
    @SerializedName("poor")
    POOR("poor"),
    @SerializedName("moderate")
    MODERATE("moderate"),
    @SerializedName("good")
    GOOD("good"),
    @SerializedName("excellent")
    EXCELLENT("excellent"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    public String value;

    ConnectionQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
