package app.core.config.model;

import java.io.Serializable;

/**
 * The app-wide part of the server's configuration.
 */
public class Configuration implements Serializable {

    private LinearConfig linear;

    public LinearConfig getLinear() {
        return linear;
    }
}
