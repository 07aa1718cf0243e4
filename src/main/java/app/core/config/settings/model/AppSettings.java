package app.core.config.settings.model;

import java.io.Serializable;

/**
 * App-wide settings of the options file.
 */
public class AppSettings implements Serializable {

    private FeatureSettings features;

    public FeatureSettings getFeatureSettings() {
        // Null when the settings have no features.
        return features;
    }
}
