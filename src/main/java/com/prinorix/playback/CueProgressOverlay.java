/*
 * Draws a full-height vertical stroke for each entry in cueMarkers, placed at that fraction of the
 * current view width. The list is read on every draw, so changes to it show only after a redraw.
 */
package com.prinorix.playback;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.core.ui.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class CueProgressOverlay extends View {

    // cue positions as fractions of the view width
    public List<Float> cueMarkers = new ArrayList<>();
    public Paint markerPaint;

    public CueProgressOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint = new Paint();
        markerPaint.setColor(0x88000000);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(DisplayUtils.dpToPx(2.0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float marker : cueMarkers) {
            // A marker of 0.25 on a 400px-wide view lands at x=100, and the int cast drops
            // fractional pixels.
            int viewPos = (int)(marker*getWidth());

            canvas.drawLine(viewPos,0,viewPos,getHeight(),markerPaint);
        }
    }
}
