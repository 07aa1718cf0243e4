/*
 * Turns a playback URL template into a URL by replacing its {url}, {token}, {server} and {id}
 * placeholders with values fixed at construction, as a java8 Function from template to URL.
 */
package com.prinorix.callbacks;

import com.prinorix.entity.Video;

import java8.util.function.Function;

/**
 * Fills the playback URL template with a video's URL, its permission token and its server.
 */
public class PlaybackUrlModifierFunction implements Function<String, String> {

    private final Video video;
    private final String url;
    private final String token;
    private final String server;

    public PlaybackUrlModifierFunction(Video video, String url, String token, String server) {
        this.video = video;
        this.url = url;
        this.token = token;
        this.server = server;
    }

    @Override
    public String apply(String template) {
        // A null url gives null. Otherwise token must not be null, because String.replace throws
        // on a null replacement. The video id goes through String.valueOf.
        return url == null ? null : template.replace("{url}", url).replace("{token}", token).replace("{server}", String.valueOf(server)).replace("{id}", String.valueOf(video.getPrimaryId()));
    }
}
