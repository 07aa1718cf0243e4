/*
 * Content object for one poll answer, reported as CUE_PACKAGE_POLL_CHOICE. Its boxed fields may be
 * absent. The getters turn a missing value into false, 0 or an empty string, so only the
 * highlighted text and the link can come back null.
 */
package com.prinorix.entity.cues;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class PollChoice extends CODESContentObject {
    private Boolean correctOption;
    private Integer count;
    private String highlightedText;
    private String link;
    private String pollMode;
    private Integer total;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    /**
     * A null flag means the choice is not the correct option.
     */
    public boolean getCorrectOption() {
        if (correctOption != null) {
            return correctOption.booleanValue();
        }
        return false;
    }

    /**
     * A missing count reads as 0, and getTotal does the same, so a choice with neither field set
     * reports 0 of 0.
     */
    public int getCount() {
        if (count != null) {
            return count.intValue();
        }
        return 0;
    }

    public String getHighlightedText() {
        return this.highlightedText;
    }

    public String getLink() {
        return this.link;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_POLL_CHOICE;
    }

    public String getPollMode() {
        if (pollMode == null) {
            return "";
        }
        return pollMode;
    }

    public int getTotal() {
        if (total != null) {
            return total.intValue();
        }
        return 0;
    }
}
