/*
 * Bundles one user post: its message text, media type, link, category, parent id and a list of
 * MediaItem files. All fields are final and set only by the constructor.
 */
package com.prinorix.entity.upload;

import com.prinorix.entity.gallery.MediaItem;
import com.prinorix.entity.social.CODESCategory;

import java.util.List;

/**
 * A post that the user publishes: its message, the kind and files of its media, and its category.
 */
public class UploadPost {

    private final String message;
    private final String mediaType;
    private final String link;
    private final CODESCategory category;
    private final String parentId;
    private final List<MediaItem> media;

    public UploadPost(String message, String mediaType, String link, CODESCategory category, String parentId, List<MediaItem> media) {
        this.message = message;
        this.mediaType = mediaType;
        this.link = link;
        this.category = category;
        this.parentId = parentId;
        // Keeps the caller's list object itself, so later changes to that list show through
        // getMedia.
        this.media = media;
    }

    public String getMessage() {
        return message;
    }

    public String getMediaType() {
        return mediaType;
    }

    public CODESCategory getCategory() {
        return category;
    }

    public List<MediaItem> getMedia() {
        return media;
    }
}
