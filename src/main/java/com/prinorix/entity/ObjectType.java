/*
 * Enumerates content and cue kinds, pairing each typename string with the model class that
 * represents it. Lookups scan values() in declaration order. findObjectTypeByTypename returns null
 * for an unknown or null name, while findModelClassByTypename falls back to the GENERIC class,
 * CODESContentObject. Each typename is distinct, so at most one constant matches any name.
 */
package com.prinorix.entity;

import com.prinorix.entity.cues.Cue;
import com.prinorix.entity.cues.CueRequest;
import com.prinorix.entity.cues.Interaction;
import com.prinorix.entity.cues.Poll;
import com.prinorix.entity.cues.PollChoice;
import com.prinorix.entity.cues.Product;
import com.prinorix.entity.cues.ProductOffering;
import com.prinorix.entity.cues.ad.AdOpVideo;
import com.prinorix.entity.cues.ad.AdStatic;
import com.prinorix.entity.cues.ad.AdVast;
import com.prinorix.entity.cues.ad.AdVideo;
import com.prinorix.entity.message.Message;
import com.prinorix.entity.social.CODESCategory;
import com.prinorix.entity.social.Comment;
import com.prinorix.entity.social.HashTag;
import com.prinorix.entity.social.Image;
import com.prinorix.entity.social.Link;
import com.prinorix.entity.social.Notification;
import com.prinorix.entity.social.Post;

import shared.util.streams.Streams;

public enum ObjectType {
    /**
     * GENERIC uses "all", and findModelClassByTypename returns its class both for "all" and for
     * any name that matches nothing.
     */
    GENERIC("all", CODESContentObject.class),
    SHOW("show", Show.class),
    VIDEO("video", Video.class),
    AUDIO("audio", Audio.class),
    GAME("game", Game.class),
    COLLECTION("collection", Collection.class),
    CHARACTER("character", Character.class),
    NEWS("news", News.class),
    WEBSITE("website", Website.class),
    CHAPTERS("chapters", Chapters.class),
    RADIO_STATION("station", RadioStation.class),
    RADIO_TRACK("track", RadioTrack.class),
    PLAYLIST("playlist", CODESPlaylist.class),
    BOOK("book", Book.class),
    AVATAR("avatar", Avatar.class),
    MESSAGE("message", Message.class),
    IMAGE("image", Image.class),
    LINK("link", Link.class),
    HASHTAG("hashtag", HashTag.class),
    COMMENT("comment", Comment.class),
    NOTIFICATION("notification", Notification.class),
    POST("post", Post.class),
    USER("user", UserInfo.class),
    CATEGORY("category", CODESCategory.class),
    MARKUP("markup", Markup.class),
    INFO("info", Info.class),
    CUE("cue", Cue.class),
    CUE_PACKAGE_AD_VAST("vast", AdVast.class),
    CUE_PACKAGE_AD_STATIC("static", AdStatic.class),
    CUE_PACKAGE_AD_VID("vid", AdVideo.class),
    CUE_PACKAGE_AD_OP_VID("op_vid", AdOpVideo.class),
    CUE_PACKAGE_POLL("poll", Poll.class),
    CUE_PACKAGE_INTERACTION("interaction", Interaction.class),
    CUE_PACKAGE_REQUEST("request", CueRequest.class),
    CUE_PACKAGE_POLL_CHOICE("poll_choice", PollChoice.class),
    CUE_PRODUCT_OFFERING("product_offering", ProductOffering.class),
    CUE_PRODUCT("product", Product.class);

    private final String type;
    /**
     * Bounded by CODESObject, which both the content classes and the cue classes listed above must
     * implement.
     */
    private final Class<? extends CODESObject> modelClass;

    ObjectType(String type, Class<? extends CODESObject> modelClass) {
        this.type = type;
        this.modelClass = modelClass;
    }

    public static ObjectType findObjectTypeByTypename(String typename) {
        // Matching uses String.equals, so it is case-sensitive: "Show" finds nothing and returns
        // null.
        return Streams.fromArray(values()).filter(objectType -> objectType.type.equals(typename)).findAny().orElse(null);
    }

    public static Class<? extends CODESObject> findModelClassByTypename(String typename) {
        for (ObjectType type : values()) {
            if (type.type.equals(typename)) {
                return type.modelClass;
            }
        }
        // Example: "unknown" or null matches no constant, so CODESContentObject is returned.
        return GENERIC.modelClass;
    }

    public Class<? extends CODESObject> getModelClass() {
        return modelClass;
    }

    public boolean isTypeFor(CODESObject obj) {
        // Compares the type the object reports about itself, not its class. An Info, which extends
        // Video, matches INFO and not VIDEO, and a null object gives false.
        return obj != null && equals(obj.getObjectType());
    }

    public String getTypename() {
        // Returns the typename, for example "station" for RADIO_STATION.
        return type;
    }
}
