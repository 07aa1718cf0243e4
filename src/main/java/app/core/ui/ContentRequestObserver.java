package app.core.ui;

import androidx.lifecycle.Observer;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Video;
import com.prinorix.ui.CODESMainActivity;

import timber.log.Timber;

/**
 * Opens the content the user asked for: a video opens its page.
 */
public class ContentRequestObserver implements Observer<CODESContentObject> {

    private final CODESMainActivity activity;

    public ContentRequestObserver(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(CODESContentObject content) {
        if (content instanceof Video) {
            activity.openEpisodeAssetFragment((Video) content);
        } else if (content != null) {
            Timber.w("no page for %s", content.getType());
        }
    }
}
