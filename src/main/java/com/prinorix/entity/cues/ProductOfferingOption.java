/*
 * Serializable choice within a product offering: display text plus a target, either a link or a
 * referenced content object, checked by isValidOption.
 */
package com.prinorix.entity.cues;

import android.text.TextUtils;

import com.prinorix.entity.CODESContentObject;

import java.io.Serializable;

import java8.util.Optional;

public class ProductOfferingOption implements Serializable {
    private String link;
    private CODESContentObject referenceObject;
    private String text;

    public String getLink() {
        return this.link;
    }

    public Optional<CODESContentObject> getReferenceObject() {
        return Optional.ofNullable(this.referenceObject);
    }

    public String getText() {
        return this.text;
    }

    /**
     * Needs non-empty text and at least one target. For example, text "Buy" with an empty link and
     * no reference object is invalid, and adding either target makes it valid.
     */
    public boolean isValidOption() {
        return !TextUtils.isEmpty(getText()) && (!TextUtils.isEmpty(getLink()) || getReferenceObject().isPresent());
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setReferenceObject(CODESContentObject referenceObject) {
        this.referenceObject = referenceObject;
    }

    public void setText(String text) {
        this.text = text;
    }
}
