/*
 * Stateless function, shared through INSTANCE, that maps a height in dp to pixels by delegating to
 * DisplayUtils.dpToPx.
 */
package app.core.ui;

import app.core.ui.util.DisplayUtils;
import java8.util.function.Function;

/**
 * The shadow's configured height, from dp to pixels.
 */
public final class ShadowHeightFunction implements Function<Integer, Integer> {

    public static final ShadowHeightFunction INSTANCE = new ShadowHeightFunction();

    private ShadowHeightFunction() {}

    @Override
    public Integer apply(Integer heightDp) {
        return DisplayUtils.dpToPx(heightDp);
    }
}
