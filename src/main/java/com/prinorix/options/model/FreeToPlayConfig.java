package com.prinorix.options.model;

import java.io.Serializable;

/**
 * The free-to-play feature of the settings: whether it is on, and the message that announces it.
 */
public class FreeToPlayConfig implements Serializable {

    /**
     * Defaults to false, with a null message, when not set.
     */
    private boolean enabled;
    private String message;

    public boolean isEnabled() {
        return enabled;
    }

    public String getMessage() {
        return message;
    }
}
