/*
 * Maps association type names from data to string resources: a title for the action label and a
 * download suffix, where -1 means none. Lookups by name fall back to defaults when no constant
 * matches.
 */
package com.prinorix.entity.defines;

import com.britezo.live.R;

import java8.util.Optional;

import shared.util.streams.Streams;

public enum AssociationType {

    /**
     * The empty name "" matches EMPTY, whose title is also the fallback for unknown names in
     * getTitle.
     */
    EMPTY("", R.string.more_info, -1),
    TRAILER("trailer", R.string.trailer_watch, R.string.trailer),
    CLIP("clip", R.string.clip_watch, R.string.clip),
    AUDIO_ONLY("audio_only", R.string.audio_listen, R.string.audio),
    AUDIO_COMMENTARY("audio_commentary", R.string.commentary_listen, R.string.commentary),
    WEB_SITE("website", R.string.open_website, -1),
    ;

    private int title;
    private int downloadSuffix;
    private String name;

    AssociationType(String name, int title, int downloadSuffix) {
        this.name = name;
        this.title = title;
        this.downloadSuffix = downloadSuffix;
    }

    /**
     * A linear scan comparing the exact stored name. A null argument matches nothing, because
     * equals on a non-null name returns false, so the result is an empty Optional.
     */
    public static Optional<AssociationType> findType(String name) {
        return Streams.fromArray(values()).filter(type -> type.name.equals(name)).findFirst();
    }

    /**
     * Gives -1 both for unknown names and for EMPTY and WEB_SITE, which have no suffix.
     */
    public static int getDownloadSuffix(String name) {
        return findType(name).map(type -> type.downloadSuffix).orElse(-1);
    }

    /**
     * Unknown names get EMPTY's title, the more_info string, so a label is always produced.
     */
    public static int getTitle(String name) {
        return findType(name).map(type -> type.title).orElse(EMPTY.title);
    }
}
