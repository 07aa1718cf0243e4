package app.core.ui.util.transition;

import android.graphics.drawable.TransitionDrawable;

import java.util.List;

/**
 * The screen's backgrounds that cross-fade together.
 */
public class BackgroundTransitions {

    /**
     * Null until a screen assigns its list.
     */
    public List<TransitionDrawable> drawables;
}
