/*
 * Cue whose link is read from the JSON key loop_to, and whose seek position is adjusted in
 * getSeekMillis.
 */
package com.prinorix.entity.cues;

import com.prinorix.entity.ObjectType;

import com.google.gson.annotations.SerializedName;

public class Loop extends Cue {
    @SerializedName("loop_to")
    public String link;

    @Override
    public String getLink() {
        return this.link;
    }

    @Override
    public ObjectType getObjectType() {
        return super.getObjectType();
    }

    // Positive positions are moved 40 ms earlier.
    @Override
    public long getSeekMillis() {
        // For example, 1000 becomes 960, 0 stays 0, and 30 becomes -10.
        long seekMillis = super.getSeekMillis();
        return seekMillis > 0 ? seekMillis-40 : seekMillis;
    }
}
