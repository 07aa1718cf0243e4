package com.prinorix.storage;

/**
 * The lists that stored objects belong to.
 */
public enum PersistentList {
    /**
     * Selects which stored list LocalContentManager.loadStoredList reads.
     */
    FAVORITES,
    PLAYLISTS,
    RECENTS
}
