package lib.app.recording.callback;

import android.view.View;

import java8.util.function.Function;

/**
 * The save button's visibility from the "save visible" setting.
 */
public enum SaveVisibilityMapper implements Function<Boolean, Integer> {
    INSTANCE;

    @Override
    public Integer apply(Boolean visible) {
        // A null setting throws when unboxed.
        return visible ? View.VISIBLE : View.GONE;
    }
}
