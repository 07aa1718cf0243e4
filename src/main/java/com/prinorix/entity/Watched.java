package com.prinorix.entity;

import java.io.Serializable;

/**
 * The viewer's watched state of a content object.
 */
public class Watched implements Serializable {

    /**
     * Stored as given, with no check on its value.
     */
    private String watchedState;

    public void setWatchedState(String watchedState) {
        this.watchedState = watchedState;
    }
}
