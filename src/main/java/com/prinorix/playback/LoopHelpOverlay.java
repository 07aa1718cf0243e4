/*
 * Draws a two-zone help screen: a tinted left zone and a tinted right zone, each edged by an
 * accent divider, a top-down black fade, centered multi-line help text, a reversed arrow in the
 * left zone, and a label with an arrow in the right zone. The constructor fixes colors, fonts and
 * shadow from the player options, falling back to zero for each missing value. onSizeChanged
 * computes every rect and icon bound from the new size, and onDraw only paints those precomputed
 * shapes, so nothing is placed before the first size change.
 */
package com.prinorix.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prinorix.app.App;
import com.britezo.live.R;

import core.media.ui.util.DisplayUtils;
import core.media.style.TypographyConfig;
import core.media.data.OptionsRegistry;
import core.media.data.options.PlayerOptions;

import java8.util.Optional;

/**
 * Draw tutorial graphic
 */
public class LoopHelpOverlay extends View {
    // player options
    public Optional<PlayerOptions> playerOptions = OptionsRegistry.playerOptions();

    // line draw objects
    public Paint linePaint = new Paint();

    public Paint shadePaint = new Paint();

    public Paint edgePaint = new Paint();

    public Rect dividerRect = new Rect();

    public Rect dividerGlowRect = new Rect();

    // area draw objects
    public Rect leftZoneRect = new Rect();

    public Rect rightZoneRect = new Rect();

    public Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // left
    public Drawable leftArrowIcon;
    public Rect leftArrowBounds;

    // right
    public Drawable rightArrowIcon;
    public Rect rightArrowBounds;

    public Point leftArrowCenter;

    public Paint labelPaint;
    public Paint buttonPaint;

    public Rect textBounds;
    public Point textPosition;

    public int textSpacing;

    public int textTop;

    public String helpText;
    public String nextText;

    public int textColor;

    public int accentColor;

    public LoopHelpOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Both arrows use the same drawable; onDraw rotates the left one by 180 degrees so it
        // points the other way.
        leftArrowIcon = context.getResources().getDrawable(2131231072);
        leftArrowBounds = new Rect();
        leftArrowCenter = new Point();

        rightArrowIcon = context.getResources().getDrawable(2131231072);
        rightArrowBounds = new Rect();

        textBounds = new Rect();
        textPosition = new Point();
        labelPaint = new Paint();
        buttonPaint = new Paint();

        // Each option falls back to 0 when no player options are registered.
        textSpacing = playerOptions.map(PlayerOptions::getTextSpacing).orElse(0);
        accentColor = playerOptions.map(PlayerOptions::getAccentColor).orElse(0);
        textColor = playerOptions.map(PlayerOptions::getTextColor).orElse(0);
        textTop = playerOptions.map(PlayerOptions::getTextTop).orElse(0);

        linePaint.setColor(accentColor);
        // The left and right zones take the accent color with 0.2 and 0.3 alpha factors, while
        // both dividers use the full accent.
        shadePaint.setColor(DisplayUtils.colorWithAlpha(accentColor,0.2f));
        edgePaint.setColor(DisplayUtils.colorWithAlpha(accentColor, 0.3f));

        TypographyConfig.FontStyle typographyStyle = App.instance.services.typographyConfig().getFontStyle();

        labelPaint.setTypeface(typographyStyle.typeface);
        labelPaint.setTextSize(DisplayUtils.dpToPx(28f));

        labelPaint.setColor(textColor);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        buttonPaint.setTypeface(typographyStyle.typeface);
        buttonPaint.setTextSize(DisplayUtils.dpToPx(28f));
        buttonPaint.setColor(textColor);

        // The shadow goes on the help text only, and only for light text colors; the button label
        // never gets one.
        if (DisplayUtils.isLightColor(textColor)) {
            // shadow for help text
            int shadowColor = playerOptions.map(PlayerOptions::getShadowColor).orElse(0);
            float alpha = playerOptions.map(PlayerOptions::getShadowAlpha).orElse(0f);
            // A zero alpha option leaves the shadow color's own opacity unchanged.
            if (alpha != 0f) {
                shadowColor = DisplayUtils.applyOpacity(shadowColor, alpha);
            }
            int shadowRadius = playerOptions.map(PlayerOptions::getShadowRadius).orElse(0);
            float shadowDepth = playerOptions.map(PlayerOptions::getShadowDepth).orElse(0f);
            labelPaint.setShadowLayer(shadowRadius, shadowDepth, shadowDepth, shadowColor);
        }

        helpText = getContext().getString(R.string.tap_left_right_navigate);
        nextText = getContext().getString(R.string.next);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Backdrop, zones, dividers and gradient are painted first so that the text and arrows sit
        // on top.
        canvas.drawColor(0x88000000);

        // left
        canvas.drawRect(leftZoneRect, shadePaint);
        // right
        canvas.drawRect(rightZoneRect, edgePaint);

        // strong edges
        canvas.drawRect(dividerRect, linePaint);
        canvas.drawRect(dividerGlowRect, linePaint);

        // drawPaint fills the whole canvas through the vertical gradient shader set in
        // onSizeChanged.
        canvas.drawPaint(gradientPaint);

        int top = textTop;
        String[] lines = helpText.split("\n");

        for(String line : lines)
        {
            // labelPaint is center-aligned, so each line is centered on the view's horizontal
            // middle, with textTop as the first baseline.
            canvas.drawText(line,getWidth()/2,top,labelPaint);
            // ascent is negative, so this adds the full line height: an ascent of -30 and a
            // descent of 8 move the next baseline down 38px.
            top += (-labelPaint.ascent() + labelPaint.descent());
        }

        canvas.save();
        // Rotating about the arrow's center flips it in place inside leftArrowBounds, and restore
        // undoes the rotation before the right side is drawn.
        canvas.rotate(180, leftArrowCenter.x, leftArrowCenter.y);
        leftArrowIcon.draw(canvas);
        canvas.restore();

        canvas.drawText(nextText, textPosition.x,textPosition.y,buttonPaint);
        rightArrowIcon.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        int strokeWidth = DisplayUtils.dpToPx(4f);
        int arrowSize = DisplayUtils.dpToPx(30f);
        int halfSize = arrowSize / 2;
        int middle = getHeight()/2;

        // left
        leftZoneRect.top = 0;
        leftZoneRect.bottom = getHeight();
        leftZoneRect.left = 0;
        leftZoneRect.right = (int)(getWidth() * 0.2f);

        // divider rect
        dividerRect.top = 0;
        dividerRect.bottom = getHeight();
        dividerRect.left = (int)(getWidth() * 0.2f);
        dividerRect.right = dividerRect.left + strokeWidth;

        // right
        rightZoneRect.top = 0;
        rightZoneRect.bottom  = getHeight();
        rightZoneRect.left = (int)(getWidth() * 0.5f);
        rightZoneRect.right  = getRight();

        // right divider rect
        dividerGlowRect.top = 0;
        dividerGlowRect.bottom  = getHeight();
        dividerGlowRect.left = rightZoneRect.left;
        dividerGlowRect.right = dividerGlowRect.left + strokeWidth;

        // vertical fade from black
        gradientPaint.setShader(new LinearGradient(0, 0, 0, getHeight(),Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));

        // The left arrow is a 30dp square centered in the left zone and vertically in the view,
        // for example centered at (100, 300) on a 1000x600 view.
        int leftX = leftZoneRect.right/2;
        int y = getHeight()/2;

        leftArrowCenter.x = leftX;
        leftArrowCenter.y = y;

        leftArrowBounds.left = leftX - halfSize;
        leftArrowBounds.right = leftArrowBounds.left + arrowSize;

        leftArrowBounds.top = y - halfSize;
        leftArrowBounds.bottom = leftArrowBounds.top + arrowSize;

        leftArrowIcon.setBounds(leftArrowBounds);

        // Measured with labelPaint, which has the same typeface and size as buttonPaint, the paint
        // that draws this text.
        labelPaint.getTextBounds(nextText, 0, nextText.length(), textBounds);

        int textWidth = textBounds.right - textBounds.left;
        int textHeight = textBounds.bottom - textBounds.top;

        int totalWidth = textWidth + arrowSize;

        // anchorX is the center of the right zone: 1000 - (1000 - 500)/2 = 750 on a 1000px view.
        int anchorX = getWidth() - ((getWidth() - rightZoneRect.left) / 2);

        // Centers the label and arrow together on anchorX; a 100px label with a 90px arrow starts
        // at 750 - 95 = 655.
        textPosition.x = (anchorX - (totalWidth / 2));
        // textPosition.y is a baseline, set half the text height below the middle so the glyphs
        // sit about centered on it.
        textPosition.y = middle + (textHeight / 2);

        rightArrowBounds.left = textPosition.x + textWidth + textSpacing;
        rightArrowBounds.right = rightArrowBounds.left + arrowSize;
        // The arrow's top sits 25dp above the text baseline, and the arrow spans the same 30dp as
        // the left arrow.
        rightArrowBounds.top = textPosition.y - DisplayUtils.dpToPx(25f);
        rightArrowBounds.bottom = rightArrowBounds.top + arrowSize;
        rightArrowIcon.setBounds(rightArrowBounds);
    }
}
