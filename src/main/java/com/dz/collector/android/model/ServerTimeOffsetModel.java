/*
 * Carries the epoch_millis value read from a server reply through Gson, plus the offset between
 * system and server time; only epochMillis has Gson annotations, and serverTimeOffset is filled
 * through its setter.
 */
package com.dz.collector.android.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServerTimeOffsetModel {
    @SerializedName("epoch_millis")
    @Expose
    /** Epoch Millis received from Server */
    private Long epochMillis;

    /** (Calculated) Offset between system and Server time */
    private Long serverTimeOffset;

    public Long getEpochMillis() {
        return epochMillis;
    }

    public Long getServerTimeOffset() {
        return serverTimeOffset;
    }

    public void setEpochMillis(Long epochMillis) {
        this.epochMillis = epochMillis;
    }

    public void setServerTimeOffset(Long serverTimeOffset) {
        this.serverTimeOffset = serverTimeOffset;
    }
}
