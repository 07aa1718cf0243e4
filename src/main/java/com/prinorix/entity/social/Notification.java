/*
 * Notification social object whose subjects are a list of content objects; it reports
 * ObjectType.NOTIFICATION.
 */
package com.prinorix.entity.social;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Notification extends CODESSocialObject {

    /**
     * Read from the JSON key "subject", even though it holds a list.
     */
    @SerializedName("subject")
    private List<CODESContentObject> subjects;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.NOTIFICATION;
    }

    public List<CODESContentObject> getSubjects() {
        // With no list set, this returns a fresh empty ArrayList on each call, so items added to
        // it are not stored. Use setSubjects to keep them.
        return subjects == null ? new ArrayList<>() : subjects;
    }

    public void setSubjects(List<CODESContentObject> subjects) {
        this.subjects = subjects;
    }

}
