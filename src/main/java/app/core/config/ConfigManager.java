package app.core.config;

import android.app.Activity;

import com.prinorix.app.App;
import com.prinorix.network.content.InitialConfigurationContent;

import app.codes.model.util.VideoSizeUtils;
import app.core.api.ResponseHandler;
import app.core.api.RestApiClient;
import app.core.config.model.Configuration;
import app.core.config.playback.VideoHistoryTracker;
import app.core.user.AppConfig;
import app.core.user.UserManager;
import core.shared.events.InitialConfigLoadedEvent;
import app.core.config.model.LaunchParameters;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Loads the initial configuration from the content server ("/config") and applies it: its
 * sections, its requests as the API's endpoints, the user and their permissions, and the video
 * the launch parameters open once the main screen is there. The event that
 * announces it carries null when the request failed.
 */
public class ConfigManager implements ResponseHandler {

    /**
     * The last configuration that parsed; a failure leaves the previous one.
     */
    public InitialConfigurationContent content;

    /**
     * Read from the options file, not from the loaded content.
     */
    public Configuration getConfig() {
        return OptionsRegistry.configuration();
    }

    public void requestInitialConfig(Activity activity) {
        RestApiClient api = (RestApiClient) App.instance.services.api;
        // The answer arrives at this object's onResponse or onFailure.
        api.executeRequest(1, api.baseUrl + "/config", this);
    }

    @Override
    public void onResponse(String body) {
        InitialConfigurationContent content;
        // Malformed JSON goes to onFailure, so subscribers still get the event, with null.
        try {
            content = VideoSizeUtils.createGson().fromJson(body, InitialConfigurationContent.class);
        } catch (RuntimeException e) {
            onFailure(e);
            return;
        }
        // The registry has the content before anything below runs.
        this.content = content;
        OptionsRegistry.setConfiguration(content);
        content.getRequests().ifPresent(((RestApiClient) App.instance.services.api).endpoints::putAll);
        // Set even without a user, clearing the previous one.
        UserManager.instance.currentUser = content.getUserInfo().orElse(null);
        content.getUserInfo().ifPresent(user -> App.instance.services.getPermissionManager().setPermissions(user.getPermissions()));
        content.getLaunchParameters().map(LaunchParameters::getVideo).ifPresent(video -> {
            video.setFromLaunchParameters(true);
            VideoHistoryTracker.openContent(video);
        });
        AppConfig.instance.setValue(getConfig());
        // Posted last, so subscribers find endpoints, user and permissions already in place.
        EventBus.getDefault().post(new InitialConfigLoadedEvent(content));
    }

    @Override
    public void onFailure(Exception error) {
        Timber.e("initial configuration failed: %s", error.getMessage());
        EventBus.getDefault().post(new InitialConfigLoadedEvent(null));
    }
}
