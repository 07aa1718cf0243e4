/*
 * Stateless function, shared through INSTANCE, that casts the current content object to Video; any
 * non-video object throws ClassCastException.
 */
package app.core.ui;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;

import java8.util.function.Function;

/**
 * The current object as the video it is.
 */
public final class VideoSettingsFunction implements Function<CODESContentObject, Video> {

    public static final VideoSettingsFunction INSTANCE = new VideoSettingsFunction();

    private VideoSettingsFunction() {}

    @Override
    public Video apply(CODESContentObject object) {
        return (Video) object;
    }
}
