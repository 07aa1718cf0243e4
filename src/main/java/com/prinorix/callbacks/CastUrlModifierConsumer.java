/*
 * Receives a URL template and fills it through CastUrlModifierFunction with the video's DRM URL,
 * the user's permission token and its playback host. The result goes into the shared reference for
 * the caller to read.
 */
package com.prinorix.callbacks;

import com.prinorix.app.App;
import com.prinorix.entity.Video;

import java.util.concurrent.atomic.AtomicReference;

import java8.util.function.Consumer;

/**
 * Makes a DRM video's cast URL from its DRM manifest through the playback URL template.
 */
public class CastUrlModifierConsumer implements Consumer<String> {

    private final Video video;
    private final AtomicReference<String> castUrl;

    public CastUrlModifierConsumer(Video video, AtomicReference<String> castUrl) {
        this.video = video;
        this.castUrl = castUrl;
    }

    @Override
    public void accept(String template) {
        // The token is empty when the user holds none of the required scopes, and the server is
        // null when the video has no playback URL.
        String token = App.instance.services.getPermissionManager().getPermissionToken(video.getRequiredPermissions());
        String server = App.instance.services.getServerManager().getServerFor(video);
        castUrl.set(new CastUrlModifierFunction(video, video.getDRMVideoUrl(), token, server).apply(template));
    }
}
