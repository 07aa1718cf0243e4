package app.core.config.settings.model;

import java.io.Serializable;

/**
 * The "features" section of the settings.
 */
public class FeatureSettings implements Serializable {

    private LanguageSettings language;

    public LanguageSettings getLanguageSettings() {
        return language;
    }
}
