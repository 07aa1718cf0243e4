/*
 * Maps relative interaction regions onto this view's pixels and turns releases inside them into
 * selection callbacks. updateDrawRects turns each interaction's fractional rect into a pixel RectF
 * stored on the interaction, and it runs on every size change. onTouchEvent hit-tests against
 * those stored rects, so interactions added after the last size change need updateDrawRects called
 * before a touch can hit them. The view draws nothing beyond its transparent background.
 */
package com.prinorix.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prinorix.entity.cues.Interaction;

import core.media.player.NotifyInteractionSelected;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import java8.util.Optional;

public class InteractionLayout extends View {
    public static final int DEFAULT_HIGHLIGHT_COLOR = 0;
    /**
     * Must hold an Optional, even an empty one, because onTouchEvent unwraps it for each hit on
     * release.
     */
    public Optional<InteractionListener> selectionListener;

    public List<Interaction> interactions;

    public Paint highlightPaint;

    public InteractionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(Color.TRANSPARENT);
        interactions = new ArrayList<>();
        highlightPaint = new Paint();
        highlightPaint.setColor(DEFAULT_HIGHLIGHT_COLOR);
    }

    public Random random = new Random();

    public final void updateDrawRects() {
        for (Interaction interaction : interactions) {
            Interaction.Rect rect = interaction.getRect();

            int width = this.getWidth();
            int height = this.getHeight();

            // bounds calculated from the interaction rect (relative bounds) and the size of
            // this layout
            RectF drawBounds = new RectF();
            // For example, x=0.25 and width=0.5 on an 800px-wide view give left 200 and right 600.
            drawBounds.left = rect.getX() * width;
            drawBounds.top = rect.getY() * height;
            drawBounds.right = drawBounds.left + (rect.getWidth() * width);
            drawBounds.bottom = drawBounds.top + (rect.getHeight() * height);

            interaction.setDrawRect(drawBounds);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // fixup draw bounds for any interactions
        updateDrawRects();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float touchX = event.getX();
        float touchY = event.getY();

        List<Interaction> selectedInteractions = new ArrayList<>();
        // Hits are gathered on every touch action but are used only on release.
        for (Interaction interaction : interactions) {
            if (interaction.getDrawRect().contains(touchX, touchY)) {
                selectedInteractions.add(interaction);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Overlapping interactions under the touch are each reported, in list order.
            for (Interaction interaction : selectedInteractions) {
                NotifyInteractionSelected action = new NotifyInteractionSelected(interaction);
                InteractionListener listener = selectionListener.orElse(null);
                if (listener != null) {
                    action.accept(listener);
                }
            }
        }

        // Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture,
        // and with it the ACTION_UP, coming to this view.
        return true;
    }

    public interface InteractionListener {
        void onInteractionSelected(Interaction interaction);
    }
}
