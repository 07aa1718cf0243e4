/*
 * Holds a video's deserialized metadata and works out which URL to play or cast. getRawPlaybackUrl
 * picks among the DRM manifest, mpdURL, progressiveUrl and videoUrl by platform, 4K support,
 * device model, category and duration. getPlaybackUrl strips any "&dest_url=" prefix and runs the
 * result through the optional playback-url modifier with a permission token and server.
 * prepPlaybackURLWithCompletion sends that URL to the preparer, and applyPlaybackUrl stores the
 * prepared URL and Widevine license. After that, getPlaybackUrl returns finalPlaybackUrl
 * unchanged. Equality and hashing use only the primary id.
 */
package com.prinorix.entity;

import android.os.Build;
import android.text.TextUtils;

import com.prinorix.app.App;
import com.prinorix.callbacks.CastUrlModifierConsumer;
import com.prinorix.callbacks.CastUrlModifierFunction;
import com.prinorix.callbacks.PlaybackUrlModifierFunction;
import com.prinorix.callbacks.PlaybackUrlPreparedCallback;
import com.prinorix.content.AspectRatioSpecs;
import core.common.visitor.ContentVisitor;
import com.prinorix.entity.util.VideoMetadata;
import com.prinorix.network.NetworkClient;
import com.prinorix.network.NetworkClientImpl;
import com.prinorix.network.playback.PlaybackUrlPreparer;
import com.prinorix.network.playback.PlaybackUrlPreparerImpl;
import com.prinorix.network.playback.TokenUrlCallback;
import com.prinorix.platform.PlatformUtils;
import com.google.gson.internal.LinkedTreeMap;

import com.google.android.exoplayer2.C;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.core.config.OptionsRegistry;
import java8.util.Optional;
import java8.util.stream.Stream;
import shared.util.streams.Streams;

import timber.log.Timber;

public class Video extends CODESContentObject implements RecentlyViewedItem, VideoMetadata {
    public static final String KEY_DURATION = "duration";
    public static final String KEY_FORMAT = "format";
    public static final String VIDEO_TYPE_CLIP = "clip";
    public static final String VIDEO_TYPE_EPISODE = "episode";
    public static final String VIDEO_TYPE_FEATURE = "feature";
    public static final String VIDEO_TYPE_LINEAR = "linear";
    public static final String VIDEO_TYPE_TRAILER = "trailer";
    private static final String VIDEO_FORMAT_STANDARD = "standard";
    private static final String VR_360_VIDEO = "monoscopic360";
    private boolean usingShowcasePlayer;

    private String videoUrl;
    private String downloadUrl;
    private String watermarkUrl;
    private String progressiveUrl;
    private String linearChannelId;
    private String liveStartTime;
    private String liveEndTime;

    private String seasonNum;
    private String episodeNum;
    private ShowInfo showInfo;

    private String format;
    private String videoType;
    private String aspectRatio;

    private Double duration;
    private String year;
    private String live;
    private String tvRating;
    private String mpaaRating;
    private String ratingDescription;
    private Boolean watermarkDisabled;
    private Boolean showcasePrerollEnabled;

    /**
     * Kept as the raw JSON string and parsed to an int only in getAutoplayCountdownDuration.
     */
    @SerializedName("autoplay_countdown_duration")
    private String autoplayCountdownDuration;
    @SerializedName("mpdURL")
    private String mpdURL;
    private LicenseUrls licenseUrls;

    /**
     * Assigned only in applyPlaybackUrl; once non-null it short-circuits getPlaybackUrl, so later
     * calls skip URL selection and modification entirely.
     */
    private String finalPlaybackUrl;
    private List<Rendition> renditions;
    /**
     * Boxed flags can hold a JSON null, so their getters map null to false instead of unboxing it.
     */
    private Boolean castSsaiEnabled = false;
    private List<Map<String, Object>> captions;
    private Boolean showcaseAutoplayDisabled;
    private Boolean isPostVideoRedirect = false;
    private List<CountryItem> originCountry;
    private Boolean drm = false;
    private String castUrl;

    /**
     * The AtomicReference starts as "" and lets the consumer write its result back from inside
     * ifPresent; when no modifier is configured the method returns "".
     */
    private String getModifiedCastUrl() {
        AtomicReference<String> newURL = new AtomicReference<>("");
        Optional<String> urlModifier = OptionsRegistry.getPlaybackUrlModifier();
        CastUrlModifierConsumer callback = new CastUrlModifierConsumer(this, newURL);
        urlModifier.ifPresent(callback);

        return newURL.get();
    }

    /**
     * Writes the prepared URL into both mpdURL and finalPlaybackUrl, so getDRMVideoUrl returns it
     * too. With a "widevine" entry, getRawPlaybackUrl and getVideoContainerOverride then take
     * their DRM path ("mpd"). Without one, licenseUrls is cleared, so a license from an earlier
     * preparation is not kept. The callback fires last, after all state is updated.
     */
    public void applyPlaybackUrl(VideoPlaybackUrlPrepared videoPlaybackUrlInterface, String modifiedPlaybackUrl, LinkedTreeMap drmData) {
        mpdURL = modifiedPlaybackUrl;
        finalPlaybackUrl = modifiedPlaybackUrl;

        if (drmData != null && drmData.get("widevine") != null) {
            licenseUrls = new LicenseUrls();
            licenseUrls.setWidevine(String.valueOf(drmData.get("widevine")));
        } else {
            licenseUrls = null;
        }

        if (videoPlaybackUrlInterface != null) {
            videoPlaybackUrlInterface.onVideoPlaybackUrlPrepared();
        }
    }

    @Override
    public void accept(ContentVisitor visitor) {
        visitor.visitVideo(this);
    }

    /**
     * A null or empty argument is always false; the match ignores case, and a null videoType never
     * matches because equalsIgnoreCase(null) returns false.
     */
    public boolean checkVideoType(String videoTypeToCompare) {
        return !TextUtils.isEmpty(videoTypeToCompare) && videoTypeToCompare.equalsIgnoreCase(videoType);
    }

    /**
     * Identity is the primary id alone, matching hashCode, so two Video objects with different
     * metadata but the same id are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        Video video = (Video) o;
        return Objects.equals(getPrimaryId(), video.getPrimaryId());
    }

    /**
     * Width is cast to float before dividing, which avoids integer division: 4 and 3 give 1.3333
     * rather than 1. When parsing returns null, a fixed fallback ratio is returned.
     */
    public float getAspectRatio() {
        AspectRatioSpecs aspectRatioSpecs = AspectRatioSpecs.parse(this.aspectRatio);
        if (aspectRatioSpecs != null) {
            return (float) aspectRatioSpecs.width / aspectRatioSpecs.height;
        } else {
            return 1.7777778f;
        }
    }

    /**
     * Returns -1 when the value is null or empty; a non-numeric string throws
     * NumberFormatException.
     */
    public int getAutoplayCountdownDuration() {
        if (!TextUtils.isEmpty(autoplayCountdownDuration)) {
            return Integer.parseInt(autoplayCountdownDuration);
        }
        return -1;
    }

    public List<Map<String, Object>> getCaptions() {
        return captions;
    }

    public Boolean getCastSsaiEnabled() {
        return castSsaiEnabled != null ? castSsaiEnabled : false;
    }

    /**
     * A non-empty castUrl is run through the modifier on every call, and the result is not stored.
     * When castUrl is null or empty and DRM is on, the getModifiedCastUrl result is cached into
     * castUrl. A non-empty cached value then takes the first branch on later calls, while "" keeps
     * recomputing. With DRM off, the null or empty value is returned as is.
     */
    public String getCastUrl() {
        if (this.castUrl != null && this.castUrl.length() > 0) {
            String token = App.instance.services.getPermissionManager().getPermissionToken(getRequiredPermissions());
            String server = App.instance.services.getServerManager().getServerFor(this);
            return OptionsRegistry.getPlaybackUrlModifier().map(new CastUrlModifierFunction(this, this.castUrl, token, server)).orElse(this.castUrl);
        } else {
            if (getDrmEnabled()) {
                this.castUrl = getModifiedCastUrl();
            }

            return this.castUrl;
        }
    }

    /**
     * Always the Widevine scheme UUID, whether or not a license URL is present.
     */
    public UUID getDRMLicense() {
        return C.WIDEVINE_UUID;
    }

    public String getDRMLicenseUrl() {
        return licenseUrls == null ? null : licenseUrls.getWidevine();
    }

    public String getDRMVideoUrl() {
        return mpdURL;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Boolean getDrmEnabled() {
        return this.drm != null ? this.drm : false;
    }

    /**
     * A missing duration counts as 0 seconds.
     */
    public double getDuration() {
        return duration != null ? duration : 0;
    }

    /**
     * Fractional seconds are truncated before conversion: 90.7 becomes 90 and then 90000 ms.
     */
    public long getDurationMillis() {
        return TimeUnit.SECONDS.toMillis((long) getDuration());
    }

    /**
     * Read from showInfo; null whenever showInfo is absent.
     */
    public String getEpisodeNum() {
        return showInfo != null ? showInfo.getEpisodeNum() : null;
    }

    public String getFinalPlaybackUrl() {
        return finalPlaybackUrl;
    }

    /**
     * Defaults to "standard", so is360Video can call equalsIgnoreCase without a null check.
     */
    public String getFormat() {
        return format == null ? VIDEO_FORMAT_STANDARD : format;
    }

    public Boolean getIsPostVideoRedirect() {
        return this.isPostVideoRedirect;
    }

    public boolean getIsWatermarkDisabled() {
        return watermarkDisabled != null && watermarkDisabled;
    }

    public String getLinearChannelId() {
        return linearChannelId;
    }

    /**
     * Null means -1; a non-numeric stored string throws NumberFormatException. The same holds for
     * getLiveStartTime.
     */
    public Integer getLiveEndTime() {
        return liveEndTime == null ? -1 : Integer.parseInt(liveEndTime);
    }

    public Integer getLiveStartTime() {
        return liveStartTime == null ? -1 : Integer.parseInt(liveStartTime);
    }

    @Override
    public String getMpaaRating() {
        return mpaaRating;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.VIDEO;
    }

    @Override
    public List<CountryItem> getOriginCountry() {
        return originCountry;
    }

    /**
     * Once applyPlaybackUrl has run, the prepared URL is returned directly. Otherwise the raw URL
     * is selected, unwrapped and modified.
     */
    public String getPlaybackUrl() {
        String rawPlaybackUrl;
        String[] baseUrl;
        if (finalPlaybackUrl != null) {
            return finalPlaybackUrl;
        }

        rawPlaybackUrl = getRawPlaybackUrl();

        if (rawPlaybackUrl != null && rawPlaybackUrl.length() > 0) {
            // Keeps only the part after the marker: "A&dest_url=B" yields "B". If the marker
            // appears twice, only the segment between the first and second occurrence is kept.
            if (rawPlaybackUrl.contains("&dest_url=")) {
                baseUrl = rawPlaybackUrl.split("&dest_url=");
                if (baseUrl.length > 1) {
                    rawPlaybackUrl = baseUrl[1];
                }
            }
        }

        // A token and server are looked up on every call and passed to the modifier. When no
        // modifier is configured, or it yields null, the unwrapped raw URL is used.
        String token = App.instance.services.getPermissionManager().getPermissionToken(getRequiredPermissions());
        String server = App.instance.services.getServerManager().getServerFor(this);
        String modifiedUrl = OptionsRegistry.getPlaybackUrlModifier().map(new PlaybackUrlModifierFunction(this, rawPlaybackUrl, token, server)).orElse(rawPlaybackUrl);

        Timber.d("getPlaybackUrl: %s", modifiedUrl);
        // Null becomes "", so callers get a non-null string.
        return modifiedUrl == null ? "" : modifiedUrl;
    }

    @Override
    public String getRatingDescription() {
        return ratingDescription;
    }

    /**
     * Checks sources in a fixed order, and the first that applies wins. It tries the DRM manifest
     * with its license, then mpdURL on 4K-capable Android, then the model and category rules for
     * progressiveUrl, and finally videoUrl.
     */
    public String getRawPlaybackUrl() {
        String model;

        model = Build.MODEL;
        Timber.d("Model %s", model);

        String drmVideoUrl = getDRMVideoUrl();

        // Both values are present only after applyPlaybackUrl received a "widevine" entry, or when
        // they were deserialized that way.
        if (drmVideoUrl != null && getDRMLicenseUrl() != null) {
            return drmVideoUrl;
        }

        String promoUrl = null;

        if (!TextUtils.isEmpty(promoUrl)) {
            return null;
        }

        // Non-Android platforms skip every rule below and get videoUrl.
        if (PlatformUtils.isAndroid()) {
            // An empty mpdURL is passed over, and selection continues with the progressive rules.
            if (isSupport4K()) {
                if (this.mpdURL != null && this.mpdURL.length() > 0) {
                    return this.mpdURL;
                }
            }

            // Without a progressive url there is none to choose.
            if (this.progressiveUrl == null) {
                return videoUrl;
            }

            // These device models get the progressive url
            if (model.contains("SIII") || model.contains("S3") || model.contains("SGH")) {
                // Appends the "/a.mp4?novar=0" suffix only when it is absent, so it is never
                // doubled.
                if (this.progressiveUrl != null && this.progressiveUrl.contains("/a.mp4?novar=0")) {
                    // Example: a URL already ending in "/a.mp4?novar=0" is returned unchanged,
                    // while "X" becomes "X/a.mp4?novar=0".
                    return this.progressiveUrl;
                } else {
                    return this.progressiveUrl + "/a.mp4?novar=0";
                }

            } else {
                // Other models get the progressive file only for the "boomgoggles" category under
                // 60 seconds. A 45-second clip qualifies, a 60-second one gets videoUrl.
                if (getCategory().equals("boomgoggles") && getDuration() < 60) {
                    if (this.progressiveUrl != null && this.progressiveUrl.contains("/a.mp4?novar=0")) {
                        return progressiveUrl;
                    } else {
                        return progressiveUrl + "/a.mp4?novar=0";
                    }
                } else {
                    return videoUrl;
                }
            }
        }

        return videoUrl;
    }

    /**
     * Wraps the renditions in a stream, or returns an empty one when renditions is null, so callers
     * never see null.
     */
    public Stream<Rendition> getRenditions() {
        return renditions != null ? Streams.fromIterable(renditions) : Streams.empty();
    }

    public String getSeasonNum() {
        return showInfo != null ? showInfo.getSeasonNum() : null;
    }

    @Override
    public String getTvRating() {
        return tvRating;
    }

    /**
     * Returns a container hint, or null when there is none. It returns "mpd" for the DRM or 4K
     * manifest cases, mirroring getRawPlaybackUrl. Otherwise it scans videoUrl's "&"-separated
     * parts for "file=": "...&file=mp4&x=1" yields "mp4". Non-Android platforms always get null.
     */
    public String getVideoContainerOverride() {
        if (PlatformUtils.isAndroid()) {
            String videoUrl = getDRMVideoUrl();

            if ((videoUrl != null) && (getDRMLicenseUrl() != null)) {
                return "mpd";
            }

            if (isSupport4K()) {
                if (this.mpdURL != null && this.mpdURL.length() > 0) {
                    return "mpd";
                }
            }

            if (this.videoUrl != null && this.videoUrl.indexOf("&file=") > -1) {
                String[] components = this.videoUrl.split("&");
                for (int i = 0; i < components.length; i++) {
                    String component = components[i];
                    if (component.indexOf("file=") > -1) {
                        return component.replace("file=", "");
                    }
                }
            }
        }

        return null;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    @Override
    public String getYear() {
        return year;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getPrimaryId());
    }

    public boolean is360Video() {
        return getFormat().equalsIgnoreCase(VR_360_VIDEO);
    }

    /**
     * Accepts "true" or "1" in any case; setLive only ever writes "true" or "false".
     */
    public boolean isLive() {
        return "true".equalsIgnoreCase(live) || "1".equalsIgnoreCase(live);
    }

    public boolean isShowcaseAutoplayDisabled() {
        return showcaseAutoplayDisabled == null ? false : showcaseAutoplayDisabled;
    }

    public boolean isShowcasePrerollEnabled() {
        return showcasePrerollEnabled == null ? false : showcasePrerollEnabled;
    }

    public boolean isUsingShowcasePlayer() {
        return usingShowcasePlayer;
    }

    /**
     * With no prep option set, the callback fires at once, if given. With one set, work happens
     * only for a "jwplayer" player on Android, and in every other case neither the preparer nor
     * the callback is called. Because getPlaybackUrl returns finalPlaybackUrl once set, a second
     * call re-prepares the already prepared URL.
     */
    public void prepPlaybackURLWithCompletion(VideoPlaybackUrlPrepared videoPlaybackUrlInterface) {
        if (OptionsRegistry.getPlaybackPrepOption() != null) {
            if (OptionsRegistry.getPlayerOption() != null && OptionsRegistry.getPlayerOption().getType().equalsIgnoreCase("jwplayer") && PlatformUtils.isAndroid()) {
                String url = getPlaybackUrl();
                PlaybackUrlPreparer preparer = App.instance.services.playbackUrlPreparer;
                PlaybackUrlPreparedCallback callback = new PlaybackUrlPreparedCallback(this, videoPlaybackUrlInterface);
                PlaybackUrlPreparerImpl preparerImpl = (PlaybackUrlPreparerImpl) preparer;
                // Tokenized urls are requested first, the rest are prepared directly
                if (!TextUtils.isEmpty(url) && url.contains("token=")) {
                    NetworkClient client = App.instance.services.networkClient;
                    TokenUrlCallback tokenCallback = new TokenUrlCallback(preparerImpl, url, callback);
                    ((NetworkClientImpl) client).requestUrl(4000, url, tokenCallback);
                } else {
                    preparerImpl.prepareUrl(url, null, callback);
                }
            }
        } else if (videoPlaybackUrlInterface != null) {
            videoPlaybackUrlInterface.onVideoPlaybackUrlPrepared();
        }
    }

    public void setIsPostVideoRedirect(Boolean postVideo) {
        isPostVideoRedirect = postVideo;
    }

    /**
     * A null argument throws NullPointerException on unboxing.
     */
    public void setLive(Boolean isLive) {
        if (isLive) {
            live = "true";
        } else {
            live = "false";
        }
    }

    /**
     * A null argument throws NullPointerException, as it does in setLiveStartTime.
     */
    public void setLiveEndTime(Integer liveEndTime) {
        this.liveEndTime = liveEndTime.toString();
    }

    public void setLiveStartTime(Integer liveStartTime) {
        this.liveStartTime = liveStartTime.toString();
    }

    public void setMpaaRating(String mpaaRating) {
        this.mpaaRating = mpaaRating;
    }

    public void setTvRating(String tvRating) {
        this.tvRating = tvRating;
    }

    public void setUsingShowcasePlayer(boolean usingShowcasePlayer) {
        this.usingShowcasePlayer = usingShowcasePlayer;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Callback invoked once the playback url is prepared.
     */
    public interface VideoPlaybackUrlPrepared {
        void onVideoPlaybackUrlPrepared();
    }
}
