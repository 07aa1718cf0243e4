/*
 * Handles the keyboard's Done action on a text field of the video preview screen by hiding the
 * soft keyboard and dropping the field's focus.
 */
package lib.app.recording.callback;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

/**
 * Done on the keyboard of a name or description field closes the keyboard.
 */
public class EditorActionHandler implements TextView.OnEditorActionListener {

    private final VideoPreviewActivity activity;

    public EditorActionHandler(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            // Returning false lets the field handle any other action in its default way.
            return false;
        }
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
        // Returning true marks Done as consumed, so the default Done behaviour does not also run.
        return true;
    }
}
