package app.core.user;

import androidx.lifecycle.MutableLiveData;

import com.prinorix.entity.Video;

import app.core.config.OptionsRegistry;
import app.core.config.model.Configuration;
import app.core.config.model.PlaybackSettings;
import app.core.config.settings.model.AppSettings;
import app.core.config.settings.model.FeatureSettings;
import app.core.config.playback.VideoHistoryTracker;

import java.util.concurrent.TimeUnit;

import java8.util.Optional;

/**
 * The server's configuration as the screens observe it; empty until it has loaded.
 */
public class AppConfig extends MutableLiveData<Configuration> {

    /**
     * The single instance the screens observe.
     */
    public static final AppConfig instance = new AppConfig();

    private int duration;

    /**
     * Whether linear channels are configured; a linear video then counts as live.
     */
    public boolean hasLinearChannels() {
        Configuration configuration = getValue();
        // Before the configuration loads, this check and the ones below answer false.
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
        // Empty until the configuration has loaded, even when the app settings exist.
        return Optional.ofNullable(getValue()).flatMap(configuration -> OptionsRegistry.getAppSettings()).map(AppSettings::getFeatureSettings);
    }

    public boolean shouldSkipLinear() {
        Configuration configuration = getValue();
        // True only with a loaded configuration, linear channels, and skipRecents set.
        return configuration != null && configuration.getLinear() != null && configuration.getLinear().isSkipRecents();
    }

    /**
     * The duration of the video last watched, in seconds.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Drops the routing history and what waits to open, so the main screen shows its own state.
     */
    public void clearBackStack() {
        VideoHistoryTracker.clear();
    }

    /**
     * The video's own countdown before the next one plays, in milliseconds; not positive when it
     * sets none.
     */
    public int getCountdown(Video video) {
        // Seconds to milliseconds: a 10-second countdown gives 10000; zero or less stays not
        // positive.
        return (int) TimeUnit.SECONDS.toMillis(video.getAutoplayCountdownDuration());
    }

    /**
     * Whether the next video plays by itself when one ends.
     */
    public boolean isAutoplayEnabled() {
        // Off when no playback settings are loaded.
        return OptionsRegistry.getSettings().map(PlaybackSettings::getVodAutoPlay).orElse(Boolean.FALSE);
    }
}
