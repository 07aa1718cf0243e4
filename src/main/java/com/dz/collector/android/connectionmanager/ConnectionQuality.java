package com.dz.collector.android.connectionmanager;

import i.l.e.c0.c;

/**
 * Each constant carries its wire string twice, in the serialization annotation and in value; the
 * two must stay equal.
 */
public enum ConnectionQuality {
    @c("poor")
    POOR("poor"),
    @c("moderate")
    MODERATE("moderate"),
    @c("good")
    GOOD("good"),
    @c("excellent")
    EXCELLENT("excellent"),
    @c("unknown")
    UNKNOWN("unknown");

    public String value;

    ConnectionQuality(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
