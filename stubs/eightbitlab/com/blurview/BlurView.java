/*
 * Stand-in for BlurView (com.github.Dimezis:BlurView), which no registry here serves: it blurs
 * nothing, and shows its overlay colour as its background, beneath its children.
 */
package eightbitlab.com.blurview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any XML background, whereas the library tints only its blurred content.
     */
    public BlurView setOverlayColor(int overlayColor) {
        setBackgroundColor(overlayColor);
        return this;
    }
}
