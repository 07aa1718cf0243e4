package app.core.config.model;

import java.io.Serializable;

/**
 * The player's and screens' look and behaviour, from the options file.
 */
public class PlayerOptions implements Serializable {

    private String type;

    /**
     * The player in use, such as "exoplayer".
     */
    public String getType() {
        return type;
    }
}
