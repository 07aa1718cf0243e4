/*
 * Reaction entry with an id, a count and an enabled flag. The count and the flag are kept as
 * strings and converted on each read and write.
 */
package com.prinorix.entity.social;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Reaction implements Serializable {

    private String id;
    @SerializedName("count")
    private String reactionsCount;
    /**
     * Stored as "1" or "0"; only exactly "1" reads as enabled.
     */
    @SerializedName("enabled")
    private String reactionEnabled;

    /**
     * Leaves every field null, so the count reads as 0 and the flag as disabled.
     */
    public Reaction() {
    }

    public String getId() {
        return id;
    }

    public int getReactionsCount() {
        // Null, empty or non-digit text gives 0: "5" gives 5, but "-1" gives 0.
        return (TextUtils.isEmpty(reactionsCount) || !TextUtils.isDigitsOnly(reactionsCount)) ? 0 : Integer.parseInt(reactionsCount);
    }

    public boolean isReactionEnabled() {
        return "1".equals(reactionEnabled);
    }

    public void setReactionEnabled(final boolean isReactionEnabled) {
        this.reactionEnabled = isReactionEnabled ? "1" : "0";
    }

    public void setReactionsCount(final int reactionCount) {
        this.reactionsCount = String.valueOf(reactionCount);
    }

    public Reaction(final int reactionCount, final boolean isReactionEnabled) {
        reactionsCount = String.valueOf(reactionCount);
        reactionEnabled = isReactionEnabled ? "1" : "0";
    }

}
