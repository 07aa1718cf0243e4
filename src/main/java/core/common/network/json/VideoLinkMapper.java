package core.common.network.json;

import com.google.gson.JsonElement;
import com.prinorix.entity.Video;

import app.codes.model.util.VideoSizeUtils;

/**
 * Reads the video that a page's "next" or "previous" link holds; anything but an object is none.
 */
public final class VideoLinkMapper {

    private VideoLinkMapper() {}

    public static Video toVideo(JsonElement link) {
        // A null, array or primitive link gives null instead of a parse error.
        return link != null && link.isJsonObject() ? VideoSizeUtils.createGson().fromJson(link, Video.class) : null;
    }
}
