package app.core.common.services;

import androidx.fragment.app.Fragment;

import com.prinorix.app.App;
import com.prinorix.entity.Video;

import app.core.api.RestApiClient;
import app.core.api.request.ApiRequest;
import castdevice.CastDevice;
import core.codes.ui.video.SuggestionsLoadedCallback;
import lib.core.radio.RadioPlayer;
import lib.core.radio.RadioPlayerImpl;

/**
 * Casting to a TV device, through the cast device stand-in (stubs/castdevice): without a connected
 * session, videos play on the device.
 */
public class CastManager {

    public final CastDevice device = new CastDevice();

    public boolean isConnected() {
        return device.isConnected();
    }

    /**
     * Returns a bare Fragment, whatever the video or the live flag.
     */
    public Fragment createCastFragment(Video video, boolean live) {
        return new Fragment();
    }

    public void disconnect() {
        device.disconnect();
    }

    /**
     * Plays the video on the cast device from the last position watched, and asks the content
     * server for the suggestions after it, which go to the callback.
     */
    public void loadVideo(Video video, String deliveryFormat, String videoEncoding, int lastWatched, int elapsedTimeSeconds, SuggestionsLoadedCallback callback) {
        // The cast URL wins; a video without one sends its raw playback URL, starting at
        // lastWatched.
        device.load(video.getCastUrl() != null ? video.getCastUrl() : video.getRawPlaybackUrl(), lastWatched);
        RestApiClient api = (RestApiClient) App.instance.services.api;
        // The endpoint is looked up by name in endpoints, which ConfigManager fills from the
        // initial configuration's requests.
        ApiRequest request = api.requestFactory.create(api.endpoints.get("video_suggestions"));
        request.params.put("id", video.getPrimaryId());
        api.execute("video_suggestions", request, callback);
    }

    /**
     * With no cast device, the radio plays here.
     */
    public RadioPlayer createRadioPlayer(RadioPlayerImpl.Listener listener) {
        // Always a local player; the cast device is not consulted.
        return new RadioPlayerImpl(listener);
    }
}
