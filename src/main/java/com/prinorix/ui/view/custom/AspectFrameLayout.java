/*
 * Measures a FrameLayout so that its height comes from the width it is offered and a
 * width-to-height ratio. Until a positive ratio is set, it measures like a plain FrameLayout.
 */
package com.prinorix.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height follows its width by the aspect ratio (width / height), once one is
 * set.
 */
public class AspectFrameLayout extends FrameLayout {

    private float aspectRatio;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // The new ratio takes effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 (the default) or any negative ratio leaves the height spec untouched.
        if (aspectRatio > 0) {
            // For example, a width of 1080 with a ratio of 2 gives round(540) = 540, which is then
            // forced as an exact height.
            int height = Math.round(MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
