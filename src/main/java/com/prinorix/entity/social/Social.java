/*
 * Social counters for a post: comment and share counts as text, an optional interactions object
 * and a list of reactions. updateNumComments is the only method that adjusts a counter.
 */
package com.prinorix.entity.social;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import java8.util.Optional;

public class Social implements Serializable {

    private Interactions interactions;
    private String numComments;
    private String numShares;
    private List<Reaction> reactions;

    public Optional<Interactions> getInteractions() {
        // Wrapped in an Optional because the field may be absent.
        return Optional.ofNullable(interactions);
    }

    public String getNumComments() {
        return numComments;
    }

    public String getNumShares() {
        return numShares;
    }

    public List<Reaction> getReactions() {
        // A null list reads as an empty immutable list.
        return reactions == null ? Collections.emptyList() : reactions;
    }

    public void setNumComments(String numComments) {
        this.numComments = numComments;
    }

    public void setNumShares(String numShares) {
        this.numShares = numShares;
    }

    public void setReactions(List<Reaction> reactions) {
        this.reactions = reactions;
    }

    public void updateNumComments(boolean increase) {
        // Only a non-empty digit string is changed: "4" becomes "5" on increase or "3" on
        // decrease. Null or non-numeric text is left as it is.
        if (!TextUtils.isEmpty(numComments) && TextUtils.isDigitsOnly(numComments)) {
            int count = Integer.parseInt(numComments);
            count = (increase) ? count + 1 : count - 1;
            numComments = String.valueOf(count);
        }
    }

}
