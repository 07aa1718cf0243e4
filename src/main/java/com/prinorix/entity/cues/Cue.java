/*
 * Holds one timeline cue as read from content data: its type, iteration count, seek position kept
 * as text, link and a list of bypass permissions. getSeekMillis turns the seek text, given in
 * seconds, into milliseconds.
 */
package com.prinorix.entity.cues;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import app.core.ui.util.DisplayUtils;
import core.common.visitor.ContentVisitor;

import java.util.List;
import java.util.Objects;

/**
 * A cue on a video's timeline: an ad, product offering, loop or other package that runs at its
 * seek position, in seconds.
 */
public class Cue extends CODESContentObject {

    private String cueType;
    private int numIterations;
    private String seek;
    private String link;
    private List<String> bypassPermissions;

    @Override
    public void accept(ContentVisitor visitor) {
        // Only checks that a visitor was passed; no method on the visitor is called.
        Objects.requireNonNull(visitor);
    }

    public List<String> getBypassPermissions() {
        return bypassPermissions;
    }

    public String getCueType() {
        return cueType;
    }

    public String getLink() {
        return link;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE;
    }

    public long getSeekMillis() {
        // Parses seek as seconds, passing 0f as the default to DisplayUtils.parseFloat, then
        // scales to milliseconds and truncates. For example "12.5" gives 12.5 × 1000 = 12500.
        return (long) (DisplayUtils.parseFloat(seek, 0f) * 1000);
    }

    public void setCueType(String cueType) {
        this.cueType = cueType;
    }

    public void setNumIterations(int numIterations) {
        this.numIterations = numIterations;
    }

    public void setSeek(String seek) {
        this.seek = seek;
    }
}
