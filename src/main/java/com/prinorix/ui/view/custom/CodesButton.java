package com.prinorix.ui.view.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button drawn as a rounded shape in the app's colours, one for each of its states.
 */
public class CodesButton extends AppCompatButton {

    public CodesButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the fill, border, pressed and disabled colours, and the corner radius in pixels.
     */
    public void setColors(int fillColor, int strokeColor, int pressedColor, int disabledColor, int cornerRadius) {
        StateListDrawable background = new StateListDrawable();
        // A state list uses the first entry that matches, so disabled must come before pressed.
        // The disabled shape uses one colour for both fill and border.
        background.addState(new int[]{-android.R.attr.state_enabled}, shape(disabledColor, disabledColor, cornerRadius));
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor, strokeColor, cornerRadius));
        // An empty state set matches every state, so this default entry must stay last.
        background.addState(new int[0], shape(fillColor, strokeColor, cornerRadius));
        setBackground(background);
    }

    private GradientDrawable shape(int fillColor, int strokeColor, int cornerRadius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        // The border is 2 dp converted to pixels, e.g. density 3 gives 6 px.
        shape.setStroke(Math.round(getResources().getDisplayMetrics().density * 2), strokeColor);
        // The radius is used as pixels, not dp.
        shape.setCornerRadius(cornerRadius);
        return shape;
    }
}
