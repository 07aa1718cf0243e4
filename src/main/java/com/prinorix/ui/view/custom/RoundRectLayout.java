/*
 * Frames its children in a rounded rectangle inset from the view edges, with an optional blurred
 * shadow drawn in those insets and a stroked border on top. The setters store radius, border and
 * inset values, onSizeChanged turns them into the clip path and bounds rectangles, and draw paints
 * the shadow, clips, lets the children draw, then strokes the border. The path and bounds are
 * rebuilt only on a size change, so the setters must run before layout, or be followed by a size
 * change, to affect them.
 */
package com.prinorix.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.core.config.OptionsRegistry;
import app.core.config.model.PlayerOptions;
import app.core.ui.util.DisplayUtils;

import java8.util.Optional;

/**
 * Custom View Group that clips its child view to a round rect shape and
 * allows a border configuration around those clipped edges.
 */
public class RoundRectLayout extends AspectFrameLayout {

    public final RectF clipBounds = new RectF();
    /**
     * The clip bounds shrunk by borderInset on every side, so a stroke centered on this rectangle
     * stays inside the clip.
     */
    public final RectF borderBounds = new RectF();
    public final RectF innerBounds = new RectF();
    public final Path clipPath = new Path();
    public Paint maskPaint;
    public Paint borderPaint;
    public Paint shadowPaint;
    public Paint fillPaint;
    public int borderWidth = 0;
    public int leftInset = 0;
    public int topInset = 0;
    public int rightInset = 0;
    public int bottomInset = 0;
    public int shadowRadius = 0;
    public float borderInset = 0;
    public float borderRadius = 0;
    public float cornerRadius;
    public Optional<PlayerOptions> settings = OptionsRegistry.getPlayerOptions();
    public int shadowMode;
    public boolean shadowDisabled;
    public boolean supportSelectedBorder = true;
    public boolean supportBorder = true;

    public RoundRectLayout(Context context) {
        super(context);
        initialize();
    }

    public RoundRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Runs from both constructors. With shadows disabled, fillPaint and shadowPaint stay null,
     * which is why setShadowInsets checks shadowDisabled first.
     */
    public final void initialize() {
        this.shadowMode = settings.map(PlayerOptions::getShadowMode).orElse(0);
        this.shadowDisabled = settings.map(PlayerOptions::isShadowDisabled).orElse(false);

        setCornerRadius(0);
        if (!shadowDisabled) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);

            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Shadow layers on drawn shapes are rendered through a software layer, because older
            // hardware drawing supports them only for text.
            setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        }

        // ViewGroups skip their own drawing by default, and this lets draw paint the shadow and
        // border.
        setWillNotDraw(false);
    }

    public void setBorder(int color, int width) {
        this.borderWidth = width;

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // A stroke is centered on its path, so with rounded corners the border rectangle is pulled
        // in by half the width: a width of 4 gives an inset of 2. Call setCornerRadius first,
        // because a radius of 0 at this point leaves the inset at 0.
        this.borderInset = (cornerRadius > 0) ? borderPaint.getStrokeWidth() * 0.5f : 0;
    }

    public void setShadow(int color, int radius) {
        setShadowInsets(color, radius, radius, radius, radius);
    }

    /**
     * Insets are given in dp and become the margins where the shadow shows. The blur radius is the
     * largest of them, so insets of 2, 4, 6 and 8 dp give the pixel value of 8 dp.
     */
    public void setShadowInsets(int color, int left, int top, int right, int bottom) {
        if (!shadowDisabled) {
            this.leftInset = DisplayUtils.dpToPx(left);
            this.topInset = DisplayUtils.dpToPx(top);
            this.rightInset = DisplayUtils.dpToPx(right);
            this.bottomInset = DisplayUtils.dpToPx(bottom);

            shadowRadius = topInset;
            shadowRadius = Math.max(shadowRadius, leftInset);
            shadowRadius = Math.max(shadowRadius, rightInset);
            shadowRadius = Math.max(shadowRadius, bottomInset);

            // The same color at a quarter of its alpha, so an alpha of 200 becomes 50.
            fillPaint.setColor(Color.argb(Color.alpha(color) / 4,
                    Color.red(color), Color.green(color), Color.blue(color)));
            shadowPaint.setColor(color);

            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setShadowLayer(shadowRadius, 0, 0, color);
        }
    }

    @Override
    public void draw(Canvas canvas) {

        // Before layout there are no bounds to draw against, so drawing falls through to the plain
        // frame.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }

        boolean shouldClip = cornerRadius > 0;
        boolean hasShadow = !shadowDisabled && shadowRadius > 0;

        // The shadow is a round rect on the clip bounds whose blur spills outward into the insets.
        // Clipping afterwards keeps the children inside the rounded area and off the shadow.
        if (shouldClip || hasShadow) {
            if (hasShadow) {
                canvas.drawRoundRect(clipBounds, cornerRadius, cornerRadius, shadowPaint);
            }
            canvas.clipPath(clipPath);
        }

        // The border is stroked after the children, so it sits on top of them, under the same
        // clip.
        super.draw(canvas);

        if (borderWidth > 0 && supportBorder) {
            canvas.drawRoundRect(borderBounds, borderRadius, borderRadius, borderPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // For a 200 by 100 px view with 10 px insets and a borderInset of 2, the clip bounds are
        // 10,10,190,90 and the border bounds are 12,12,188,88.
        if (viewWidth > 0 && viewHeight > 0) {
            clipBounds.left = leftInset;
            clipBounds.top = topInset;
            clipBounds.right = viewWidth - rightInset;
            clipBounds.bottom = viewHeight - bottomInset;

            // Rebuilt from the current cornerRadius, so a later radius change reaches the clip
            // only on the next size change.
            clipPath.reset();
            clipPath.addRoundRect(clipBounds, cornerRadius, cornerRadius, Path.Direction.CW);

            borderBounds.left = leftInset + borderInset;
            borderBounds.top = topInset + borderInset;
            borderBounds.right = viewWidth - (rightInset + borderInset);
            borderBounds.bottom = viewHeight - (bottomInset + borderInset);

            innerBounds.left = leftInset;
            innerBounds.top = topInset;
            innerBounds.right = viewWidth - rightInset;
            innerBounds.bottom = viewHeight - bottomInset;
        }
    }

    public void setCornerRadius(float cornerRadius) {
        // The radius is given in dp and stored in pixels.
        this.cornerRadius = DisplayUtils.dpToPx(cornerRadius);

        if (this.cornerRadius > 0) {
            if (this.maskPaint != null) {
                this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
        }

        // For example, a 10 dp radius at density 2 gives 20 px and a border radius of 16 px.
        this.borderRadius = this.cornerRadius * 0.8f; // border radius is 80% of main radius
    }

    /**
     * draw checks this flag before stroking, so false hides the border without clearing its
     * settings.
     */
    public void setSupportBorder(boolean support){
        this.supportBorder = support;
    }

    public void setSupportSelectedBorder(boolean supportSelectedBorder) {
        this.supportSelectedBorder = supportSelectedBorder;
    }
}
