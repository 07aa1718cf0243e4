package lib.app.recording.callback;

import android.text.InputFilter;
import android.text.Spanned;

import com.prinorix.videorecording.ui.VideoPreviewActivity;

/**
 * Leaves out of a typed video name the characters that a file name can't hold.
 */
public enum NameInputFilter implements InputFilter {
    INSTANCE;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The source range covers pasted text as well as single keys.
        String typed = source.subSequence(start, end).toString();
        String kept = typed;
        for (String invalid : VideoPreviewActivity.INVALID_FILENAME_CHARS) {
            // Each entry is removed as a whole string, so entries longer than one character work
            // too.
            kept = kept.replace(invalid, "");
        }
        // Null keeps the input as typed, with its spans. Anything else replaces it with the
        // filtered text.
        return kept.equals(typed) ? null : kept;
    }
}
