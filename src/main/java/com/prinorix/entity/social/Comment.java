/*
 * Comment content object that holds the author, a permission set and an enabled flag, and reports
 * ObjectType.COMMENT; Post extends it.
 */
package com.prinorix.entity.social;

import com.prinorix.entity.ObjectType;
import com.prinorix.entity.RecentlyViewedItem;
import com.prinorix.entity.UserInfo;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class Comment extends CODESSocialObject implements RecentlyViewedItem {

    /**
     * The JSON key "user" is mapped onto this field.
     */
    @SerializedName("user")
    private UserInfo userInfo;
    private Set<String> permissions;
    private Boolean isEnabled;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.COMMENT;
    }

    public Set<String> getPermissions() {
        // A null set reads as an empty immutable set, so callers can iterate without a null check.
        return permissions == null ? Collections.emptySet() : permissions;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isEnabled() {
        // A missing flag counts as enabled; only an explicit false disables.
        return isEnabled == null || isEnabled;
    }

    public void setEnabled(final Boolean enabled) {
        isEnabled = enabled;
    }

    public void setPermissions(Set<String> permissions) {
        this.permissions = permissions;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
