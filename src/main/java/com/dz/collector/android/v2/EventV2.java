/*
 * Holds the nested event of a message: its type, timestamp, a metrics map filled by addMetrics,
 * and an attributes map filled by addMetadata for event-level types.
 */
package com.dz.collector.android.v2;

import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

@Data
public class EventV2 {
    @SerializedName("type")
    private String type;
    @SerializedName("timestamp")
    private Long timestamp;
    @SerializedName("metrics")
    private ConcurrentHashMap<String, Object> metrics = new ConcurrentHashMap<>();
    @SerializedName("attributes")
    private ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();

    public boolean canEqual(Object o) {
        return o instanceof EventV2;
    }
}
