/*
 * Handles each content object the observed LiveData delivers: it records the object as the app's
 * current object, then chooses a page or a player by its type. An Info opens an episode page built
 * here, and a Video goes to the activity's own opener. A RadioStation gets a stream URL from the
 * initial configuration and starts a StreamRadioPlayer. Any other type is only logged.
 */
package app.core.ui;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.Info;
import com.prinorix.entity.RadioStation;
import com.prinorix.entity.Video;
import com.prinorix.network.content.InitialConfigurationContent;
import com.prinorix.ui.CODESMainActivity;

import app.core.events.GlobalRadioButtonEvent;
import app.core.radio.RadioController;
import app.core.radio.StreamRadioPlayer;
import app.core.ui.assets.episode.EpisodeAssetsFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Opens the content the user asked for, which becomes the current object: an info page and a
 * playable video open their page, and a radio station plays on the configured radio service, with
 * the global radio button shown.
 */
public class ContentRequestObserver implements Observer<CODESContentObject> {

    private final CODESMainActivity activity;

    public ContentRequestObserver(CODESMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(CODESContentObject content) {
        if (content == null) {
            return;
        }
        // This is set first, even for types that open nothing, so a PlaybackFragment given no
        // video argument plays this content when it is a video.
        App.instance.services.getObjectManager().setCurrentObject(content);
        if (content instanceof Info) {
            Bundle args = new Bundle();
            args.putSerializable("param_episode", content);
            EpisodeAssetsFragment page = new EpisodeAssetsFragment();
            page.setArguments(args);
            activity.showFragment(page, true, "BaseAssetsFragment");
        } else if (content instanceof Video) {
            activity.openEpisodeAssetFragment((Video) content);
        } else if (content instanceof RadioStation) {
            InitialConfigurationContent configuration = App.instance.services.getConfigManager().content;
            // A missing configuration, no radio service, or a null URL for the station's id all
            // leave stream null, and then nothing plays.
            String stream = configuration == null ? null : configuration.getRadioService().map(service -> service.getStreamUrl(content.getId())).orElse(null);
            if (stream != null) {
                // The new player replaces the one held in RadioController; its first toggle starts
                // the station in RadioService, because a fresh player has not started yet.
                RadioController.setPlayer(new StreamRadioPlayer(activity, stream, (RadioStation) content));
                EventBus.getDefault().post(new GlobalRadioButtonEvent(true));
                RadioController.getPlayer().toggle();
            }
        } else {
            Timber.w("no page for %s", content.getType());
        }
    }
}
