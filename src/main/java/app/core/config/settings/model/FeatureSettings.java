/*
 * Holds the language and free-to-play settings as plain fields; each getter returns its field as
 * stored, which is null unless set.
 */
package app.core.config.settings.model;

import com.prinorix.options.model.FreeToPlayConfig;

import java.io.Serializable;

/**
 * The "features" section of the settings.
 */
public class FeatureSettings implements Serializable {

    private LanguageSettings language;
    private FreeToPlayConfig freeToPlay;

    public LanguageSettings getLanguageSettings() {
        return language;
    }

    public FreeToPlayConfig getFreeToPlay() {
        return freeToPlay;
    }
}
