package app.core.config.settings.model;

import java.io.Serializable;
import java.util.List;

/**
 * The languages the app's content is localized in.
 */
public class LanguageSettings implements Serializable {

    private List<String> languages;

    public List<String> getLanguages() {
        // May be null rather than empty when no languages are configured.
        return languages;
    }
}
