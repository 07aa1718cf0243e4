package app.core.common.services;

import android.app.Activity;
import android.content.Intent;

import com.prinorix.app.App;
import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.cues.Cue;
import com.prinorix.network.content.CueSetContent;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;

import java.util.List;

/**
 * The app's cue ads: it hands the open content's pre-roll to the screen that shows it, and turns
 * the ad screen's result into the listener's call. The full-screen ads of an ad SDK, which no
 * registry here serves, stay off: they are not enabled and show nothing.
 */
public class AdManager {

    /**
     * A screen that shows ads before its content.
     */
    public interface Listener {
        void showAds(boolean fromMid, List<Cue> cues);

        void onAdsStarted();

        void onAdsPaused();

        void onAdsCompleted();

        void onAdsCancelled();

        void onAdClicked(Intent intent);

        void onCloseRequested();

        void onCuesLoaded(List<Cue> cues);

        void onCuesUpdated(List<Cue> cues);
    }

    /**
     * The screen last set or passed to requestAds; a late server answer goes to whichever screen
     * is here then.
     */
    private Listener listener;
    private long position;

    /**
     * These answers are fixed: isEnabled and isShowingAd are always false, and init and release do
     * nothing.
     */
    public boolean isEnabled() {
        return false;
    }

    public boolean isShowingAd() {
        return false;
    }

    public void init(Activity activity, Object listener) {
    }

    public void release() {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * Shows the open content's pre-roll: its preloaded cues, or else its cue set from the server.
     */
    public void requestAds(Listener listener, boolean fromMid) {
        this.listener = listener;
        // get() throws when no content is open, so ads may only be requested with content open.
        CODESContentObject content = App.instance.services.getObjectManager().getCurrentObject().get();
        // Preloaded cues skip the server even when they hold no pre-roll; the ads then complete at
        // once.
        if (content.getPreloadedCues() != null) {
            showPreRoll(content.getPreloadedCues());
            return;
        }
        // The cast holds because ServiceLocator always builds a RestApiClient.
        RestApiClient client = (RestApiClient) App.instance.services.api;
        ApiRequest request = client.requestFactory.create(client.endpoints.get("cues"));
        request.params.put("id", content.getId());
        client.execute("cues", request, new ResponseHandler() {
            @Override
            public void onResponse(String body) {
                showPreRoll(VideoSizeUtils.createGson().fromJson(body, CueSetContent.class).getRolls());
            }

            @Override
            public void onFailure(Exception error) {
                // A failed request counts as no pre-roll, so the screen still gets onAdsCompleted.
                showPreRoll(null);
            }
        });
    }

    /**
     * Without a pre-roll the ads are done at once. A screen closed meanwhile is told nothing.
     */
    private void showPreRoll(CueSetContent.CueRolls rolls) {
        if (listener == null) {
            return;
        }
        if (rolls != null && rolls.hasPreRoll()) {
            listener.showAds(false, rolls.getPreRoll());
        } else {
            listener.onAdsCompleted();
        }
    }

    /**
     * The ad screen's result: 2 when every ad completed, 1 with the click URL when one was
     * clicked, cancelled when it was closed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not looked at. 2 completes, RESULT_FIRST_USER (1) is a click,
        // RESULT_CANCELED (0) a close; any other code, RESULT_OK (-1) included, calls nothing.
        if (resultCode == 2) {
            listener.onAdsCompleted();
        } else if (resultCode == Activity.RESULT_FIRST_USER) {
            listener.onAdClicked(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onAdsCancelled();
        }
    }
}
