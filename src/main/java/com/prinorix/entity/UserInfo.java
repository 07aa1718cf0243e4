/*
 * A user record of type USER that extends the social object and supplies messages for
 * MessagesContent. It holds auth and refresh tokens with expiry values, profile and avatar ids,
 * contact details, a payment-profile flag and a permission set. Getters return fields as stored,
 * with two exceptions: permissions never come back null, and social details come wrapped in a
 * java8.util Optional.
 */
package com.prinorix.entity;

import com.prinorix.entity.message.Message;
import com.prinorix.entity.profile.UserSocial;
import com.prinorix.entity.social.CODESSocialObject;
import com.prinorix.network.content.MessagesContent;

import core.common.visitor.ContentVisitor;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import java8.util.Optional;

public class UserInfo extends CODESSocialObject implements RecentlyViewedItem, MessagesContent {

    /**
     * setAuthToken replaces authToken alone; refreshToken, expires and tokenExpiration have no
     * setters here.
     */
    private String authToken;
    private String avatar;
    private String avatarId;
    private String background;
    private long changed;
    private String contentId;
    private long created;
    private String email;
    /**
     * These are two independent expiry values, an int and a string, each with its own getter.
     */
    private int expires;
    private boolean hasActivePaymentProfile;
    private List<Message> messages;
    private Set<String> permissions;
    private String profileId;
    private String refreshToken;
    private String screenName;
    private UserSocial social;
    private String tokenExpiration;
    private String uid;
    private String username;

    public String getAuthToken() {
        return authToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public String getBackground() {
        return background;
    }

    public long getChanged() {
        return changed;
    }

    public String getContentId() {
        return contentId;
    }

    public long getCreated() {
        return created;
    }

    public String getEmail() {
        return email;
    }

    public int getExpires() {
        return expires;
    }

    /**
     * Can return null when no messages were set; unlike getPermissions, there is no empty
     * fallback.
     */
    @Override
    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.USER;
    }

    /**
     * Never null. An unset or null permission set yields the immutable Collections.emptySet(), so
     * callers can call contains directly but must not add to the result.
     */
    public Set<String> getPermissions() {
        return permissions == null ? Collections.emptySet() : permissions;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * Wraps the field that may be null, so the result is an empty Optional when no social details
     * were set.
     */
    public Optional<UserSocial> getSocial() {
        return Optional.ofNullable(social);
    }

    public String getTokenExpiration() {
        return tokenExpiration;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public boolean isHasActivePaymentProfile() {
        return hasActivePaymentProfile;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSocial(UserSocial social) {
        this.social = social;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Writes username, the field that getUsername returns, even though the two method names are
     * capitalized differently.
     */
    public void setUserName(String username) {
        this.username = username;
    }

    /**
     * Stores the given set by reference, so later changes to that set show through getPermissions;
     * passing null brings back the empty-set result.
     */
    public void updatePermission(Set<String> permissions) {
        this.permissions = permissions;
    }

    @Override
    public void accept(ContentVisitor visitor) {
        // Only checks that the visitor is non-null.
        Objects.requireNonNull(visitor);
    }
}
