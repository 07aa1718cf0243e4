package app.core.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.core.config.OptionsRegistry;
import app.core.config.model.PlaybackSettings;
import app.core.config.model.Section;

import java8.util.Optional;

/**
 * The main screen's current section, which the section fragments read, and its settings.
 */
public class MainViewModel extends ViewModel {

    public final MutableLiveData<Section> currentSection = new MutableLiveData<>();
    /**
     * Read once when the view model is created. It outlives activity recreation and keeps that
     * first value.
     */
    public final Optional<PlaybackSettings> settings = OptionsRegistry.getSettings();
}
