package app.core.user;

import androidx.lifecycle.MutableLiveData;

import app.core.config.OptionsRegistry;
import app.core.config.model.Configuration;
import app.core.config.settings.model.AppSettings;
import app.core.config.settings.model.FeatureSettings;

import java8.util.Optional;

/**
 * The server's configuration as the screens observe it; empty until it has loaded.
 */
public class AppConfig extends MutableLiveData<Configuration> {

    public static final AppConfig instance = new AppConfig();

    /**
     * Whether linear channels are configured; a linear video then counts as live.
     */
    public boolean hasLinearChannels() {
        Configuration configuration = getValue();
        return configuration != null && configuration.getLinear() != null;
    }

    public boolean showsVideoHeader(String section) {
        Configuration configuration = getValue();
        return configuration != null && configuration.getVideoHeaderSections().contains(section);
    }

    /**
     * The features that the app's settings switch on, once the configuration has loaded.
     */
    public Optional<FeatureSettings> getFeaturesConfig() {
        return Optional.ofNullable(getValue()).flatMap(configuration -> OptionsRegistry.getAppSettings()).map(AppSettings::getFeatureSettings);
    }

    public boolean shouldSkipLinear() {
        Configuration configuration = getValue();
        return configuration != null && configuration.getLinear() != null && configuration.getLinear().isSkipRecents();
    }
}
