/*
 * Audio item that reuses Video but plays its own audioUrl, which also serves as the download URL
 * when the inherited one is null or empty.
 */
package com.prinorix.entity;

import android.text.TextUtils;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Audio extends Video {
    private String audioUrl;

    /**
     * Only rejects a null visitor; no visit method is called.
     */
    @Override
    public void accept(ContentVisitor visitor) { Objects.requireNonNull(visitor); }

    @Override
    public ObjectType getObjectType() { return ObjectType.AUDIO; }

    @Override
    public String getDownloadUrl() {
        String downloadUrl = super.getDownloadUrl();
        return TextUtils.isEmpty(downloadUrl) ? audioUrl : downloadUrl;
    }

    @Override
    public String getRawPlaybackUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
