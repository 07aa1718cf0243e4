package com.prinorix.entity;

import java.io.Serializable;

/**
 * The season and episode of a video within its show.
 */
public class ShowInfo implements Serializable {

    /**
     * Kept as text, so callers parse them if they need numbers.
     */
    private String seasonNum;
    private String episodeNum;

    public String getEpisodeNum() {
        return episodeNum;
    }

    public String getSeasonNum() {
        return seasonNum;
    }
}
