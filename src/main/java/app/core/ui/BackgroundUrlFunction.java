/*
 * Picks a PlayerOptions background URL by the activity's orientation at the moment apply runs, so
 * the same function gives a different answer after a rotation.
 */
package app.core.ui;

import android.app.Activity;
import android.content.res.Configuration;

import app.core.config.model.PlayerOptions;
import java8.util.function.Function;

/**
 * The background image for the screen's orientation.
 */
public class BackgroundUrlFunction implements Function<PlayerOptions, String> {

    private final Activity activity;

    public BackgroundUrlFunction(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String apply(PlayerOptions options) {
        // Only landscape takes the landscape image; portrait and undefined orientations get the
        // default one.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        return landscape ? options.getBackgroundLandscapeUrl() : options.getBackgroundUrl();
    }
}
