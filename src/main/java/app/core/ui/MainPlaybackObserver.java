package app.core.ui;

import app.core.config.OptionsRegistry;
import app.core.config.model.Section;
import app.core.config.playback.PlaybackObserver;

import java.util.List;

/**
 * The main screen's observer, which also returns the screen to one of its sections.
 */
public class MainPlaybackObserver extends PlaybackObserver {

    public void reset(int index) {
        List<Section> sections = OptionsRegistry.getSections();
        // No activity, or an index past the last section, does nothing. The index must not be
        // negative.
        if (activity != null && index < sections.size()) {
            activity.selectSection(sections.get(index));
        }
    }
}
