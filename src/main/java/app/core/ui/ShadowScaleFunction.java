package app.core.ui;

import java8.util.function.Function;

/**
 * Scales the shadow's height by its alpha, so a fainter shadow is shorter.
 */
public class ShadowScaleFunction implements Function<Integer, Integer> {

    private final float alpha;

    public ShadowScaleFunction(float alpha) {
        this.alpha = alpha;
    }

    @Override
    public Integer apply(Integer height) {
        // Alpha 0.5 on a 15 px height gives 7.5, rounded to 8.
        return Math.round(height * alpha);
    }
}
