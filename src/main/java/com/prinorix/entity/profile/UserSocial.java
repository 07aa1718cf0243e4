/*
 * Holds a user's social counters and biography as text and adjusts the counters in place. Each
 * increment or decrement method parses the stored string, writes the new value back as a string
 * and returns that stored string, so callers can show it directly. Followers and following are
 * parsed with DisplayUtils.parseInt; posts are parsed with getPostsInt.
 */
package com.prinorix.entity.profile;

import android.text.TextUtils;

import app.core.ui.util.DisplayUtils;

import java.io.Serializable;

public final class UserSocial implements Serializable {

    /**
     * Stored as text. isFollowing treats only "true", in any letter case, as followed, so a null
     * field reads as not followed.
     */
    private String isFollowing;
    private String numFollowers;
    private String numFollowing;
    private String numPosts;
    private String biography;

    /**
     * Lowers the count only when the parsed value is above zero, so it never writes a negative
     * number. Otherwise the stored string is returned as it was, possibly null.
     */
    public String decrementNumFollowers() {
        final int numFollowers = DisplayUtils.parseInt(getNumFollowers(), 0);
        if (numFollowers > 0) {
            this.numFollowers = String.valueOf(numFollowers - 1);
        }
        return this.numFollowers;
    }

    public String decrementNumFollowing() {
        final int numFollowing = DisplayUtils.parseInt(getNumFollowing(), 0);
        if (numFollowing > 0) {
            this.numFollowing = String.valueOf(numFollowing - 1);
        }
        return this.numFollowing;
    }

    /**
     * getPostsInt gives 0 for null, empty or non-digit text. So "7" becomes "6", while "0", null
     * or "-2" are left untouched and returned unchanged.
     */
    public String decrementNumPosts() {
        final int posts = getPostsInt();
        if (posts > 0)
            numPosts = String.valueOf(posts - 1);
        return numPosts;
    }

    public String getBiography() {
        return biography;
    }

    public String getNumFollowers() {
        return numFollowers;
    }

    public String getNumFollowing() {
        return numFollowing;
    }

    public String getNumPosts() {
        return numPosts;
    }

    /**
     * Accepts only plain digit strings: "12" gives 12, while null, "" or "1,2" give 0.
     */
    public int getPostsInt() {
        return (TextUtils.isEmpty(numPosts) || !TextUtils.isDigitsOnly(numPosts)) ? 0 : Integer.parseInt(numPosts);
    }

    public String incrementNumFollowers() {
        numFollowers = String.valueOf(DisplayUtils.parseInt(getNumFollowers(), 0) + 1);
        return numFollowers;
    }

    public String incrementNumFollowing() {
        numFollowing = String.valueOf(DisplayUtils.parseInt(getNumFollowing(), 0) + 1);
        return numFollowing;
    }

    public String incrementNumPosts() {
        numPosts = String.valueOf(getPostsInt() + 1);
        return numPosts;
    }

    public boolean isFollowing() {
        return "true".equalsIgnoreCase(isFollowing);
    }

    public void setBiography(final String biography) {
        this.biography = biography;
    }

    public void setFollowing(final boolean following) {
        this.isFollowing = following ? "true" : "false";
    }

    public void setNumFollowers(String numFollowers) {
        this.numFollowers = numFollowers;
    }

    public void setNumFollowing(String numFollowing) {
        this.numFollowing = numFollowing;
    }

    public void setNumPosts(String numPosts) {
        this.numPosts = numPosts;
    }
}
