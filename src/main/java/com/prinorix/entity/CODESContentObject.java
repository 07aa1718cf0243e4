/*
 * Holds the common data of content items, mostly filled from JSON by Gson, and normalizes it in
 * its getters. Empty strings become null or defaults, numeric strings are parsed, second
 * timestamps become milliseconds and optional parts are wrapped in Optional. Several getters write
 * their computed result back into the field: category, overlay, thumbnail and premium thumbnail
 * URLs, share URL, packages and the thumbnail format cache. From then on later changes to the
 * inputs no longer affect what they return. Subclasses supply accept and getObjectType, which
 * getType and isValidVOD depend on, while isFavorite and getShareUrl reach app-wide services and
 * settings.
 */
package com.prinorix.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.prinorix.app.App;
import com.prinorix.entity.assets.AssetsOptions;
import com.prinorix.entity.row.Gamification;
import com.prinorix.network.content.CueSetContent;
import com.prinorix.storage.LocalContentManager;
import com.google.gson.annotations.SerializedName;

import app.codes.model.util.VideoSizeUtils;
import app.core.common.PlaybackUtils;
import app.core.common.services.ServiceLocator;
import app.core.config.OptionsRegistry;
import app.core.config.model.PlaybackSettings;
import app.core.ui.util.DisplayUtils;
import core.common.config.format.ThumbnailFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import java8.util.Optional;

import shared.util.streams.Streams;

public abstract class CODESContentObject implements CODESObject {

    public static final String KEY_ID = "id";
    public static final String KEY_LAST_ACCESSED = "last_watched";
    public static final String KEY_CATEGORY = "category";

    @SuppressWarnings({"UnusedDeclaration"})
    private String legacyId;
    /**
     * Returned by getId and used by getPrimaryId when primaryId is null.
     */
    private String id;
    @SuppressWarnings({"UnusedDeclaration"})
    private String primaryId;
    @SuppressWarnings({"UnusedDeclaration"})
    private String type;
    @SuppressWarnings({"UnusedDeclaration"})
    private String modifier;
    /**
     * When null, getModifierMap parses the modifier string on every call instead and does not
     * store the result.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    private HashMap<String,String> modifierMap;
    @SuppressWarnings({"UnusedDeclaration"})
    private String parentId;
    @SuppressWarnings({"UnusedDeclaration"})
    private String parentType;
    @SuppressWarnings({"UnusedDeclaration"})
    private String parentName;
    @SuppressWarnings({"UnusedDeclaration"})
    private String name;
    private String category;
    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("long_description")
    private String description;
    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("short_description")
    private String brief;
    /**
     * Only the first entry is read, by getBannerUrl.
     */
    @SuppressWarnings({"UnusedDeclaration","MismatchedReadAndWriteOfArray"})
    @SerializedName("banners")
    private ArrayList<String> banners;
    @SuppressWarnings({"UnusedDeclaration"})
    private String widescreenThumbnailUrl;
    @SuppressWarnings({"UnusedDeclaration"})
    private String thumbnailUrl;
    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("premium_thumbnail")
    private String premiumThumbnailUrl;
    private int totalResults;

    private String displayType;
    @SuppressWarnings({"UnusedDeclaration"})
    @SerializedName("assets")
    private List<AssetsOptions> assets;
    @SuppressWarnings({"UnusedDeclaration"})
    private Meta meta;
    @SuppressWarnings({"UnusedDeclaration"})
    private Watched watched;
    private List<CODESContentObject> associations;
    //  association fields
    @SuppressWarnings({"UnusedDeclaration"})
    private String associationParentId;
    @SuppressWarnings({"UnusedDeclaration"})
    private String associationParentType;
    private String associationParentName;
    @SuppressWarnings({"UnusedDeclaration"})
    private String associationTitle;
    @SuppressWarnings({"UnusedDeclaration"})
    private String associationType;
    private String availabilityStartDate;
    private String availabilityEndDate;
    private String resFlags;
    @SuppressWarnings({"UnusedDeclaration"})
    private String hasCues;
    @SuppressWarnings({"UnusedDeclaration"})
    private String hasAds;
    @SuppressWarnings({"UnusedDeclaration"})
    private Boolean premiumContent;
    private Boolean userGenerated;
    @SuppressWarnings({"UnusedDeclaration"})
    private Boolean detailDisabled;
    private Boolean disableFreeToPlay;
    @SuppressWarnings({"UnusedDeclaration"})
    private String approved;
    private String reportingId;
    private boolean isAddedToPlaylist = false;
    private Set<Set<String>> requiredPermissions;
    @SuppressWarnings({"UnusedDeclaration"})
    private String segmentDuration;
    @SuppressWarnings({"UnusedDeclaration"})
    private String segmentStartTime;
    private String segmentEndTime;

    private Gamification gamification;

    private String storageId;
    private List<CODESContentObject> packages;

    // VIDEO THUMBNAIL REP
    private String thumbnailFormat;
    /**
     * Transient, so both Java serialization and Gson's default rules skip it; getThumbnailFormat
     * rebuilds it from thumbnailFormat on demand.
     */
    private transient ThumbnailFormat thumbnailFormatCache;

    //URL to share.
    private String shareUrl;

    private String overlayUrl;
    private String overlayText;

    // Preloaded cues
    private CueSetContent.CueRolls preloadedCues;

    private String promotionalText;

    @SuppressWarnings({"UnusedDeclaration"})
    private InlineText inlineText;

    // age restriction for this content
    private Boolean ageRestricted;

    /**
     * Stored in seconds, so millisecond setters lose precision, e.g. 1999 ms is kept as 1 s and
     * read back as 1000 ms.
     */
    private Long lastWatched;

    @SuppressWarnings({"UnusedDeclaration"})
    private int contentIndex;

    @SuppressWarnings("UnusedDeclaration")
    private boolean globalTVSearch = false;

    private boolean fromLaunchParameters = false;

    public boolean getAgeRestricted() {
        // A missing value counts as not restricted.
        return ageRestricted == null ? false : ageRestricted;
    }

    public List<AssetsOptions> getAssetsOptions() {
        // While PlaybackUtils.assetsLockCount is above zero the assets are hidden and null is
        // returned, so callers must handle null even when assets were loaded.
        return PlaybackUtils.assetsLockCount.intValue() > 0 ? null : assets;
    }

    public String getAssociationParentId() { return associationParentId; }

    public String getAssociationParentName() { return associationParentName; }

    public String getAssociationParentType() { return associationParentType; }

    public String getAssociationTitle() { return associationTitle; }

    public String getAssociationType() { return associationType; }

    public List<CODESContentObject> getAssociations() {
        // Never null; the empty fallback is immutable, so callers cannot add to it when no
        // associations are set.
        return (associations == null ? Collections.emptyList() : associations);
    }

    public long getAvailabilityEndDateMillis() {
        // The stored value is in seconds and -1 is the default passed to the parser, e.g. "1500"
        // gives 1,500,000 ms while a missing or unparsable value gives -1.
        long availabilityEndDateSecs = DisplayUtils.parseLong(availabilityEndDate, -1L);
        return availabilityEndDateSecs != -1L ? TimeUnit.SECONDS.toMillis(availabilityEndDateSecs) : -1L;
    }

    public long getAvailabilityStartDateMillis() {
        long availabilityStartDateSecs = DisplayUtils.parseLong(availabilityStartDate, -1L);
        return availabilityStartDateSecs != -1L ? TimeUnit.SECONDS.toMillis(availabilityStartDateSecs) : -1L;
    }

    public String getBannerUrl() {
        // Only the first banner is checked, so an empty first entry yields null even if later
        // entries are filled.
        return (banners != null && banners.size() != 0 && banners.get(0).length() != 0 ? banners.get(0) : null);
    }

    public String getBrief() { return brief; }

    /**
     * Prefers the brief and falls back to the description; getDescriptionOrBrief uses the opposite
     * order.
     */
    public String getBriefOrDescription() { return !TextUtils.isEmpty(getBrief()) ? getBrief() : getDescription(); }

    public List<MetaItem> getCategories() {
        // Yields an empty list both when meta is null and when meta has no category list.
        return Optional.ofNullable(meta)
                .map(Meta::getCategories)
                .orElse(Collections.emptyList());
    }

    public String getCategory() {
        // Fills in and stores "0" for a null or empty category, so every later read, including
        // toString, sees "0".
        if (TextUtils.isEmpty(category)) {
            category = "0";
        }

        return category;
    }

    public int getContentIndex() { return contentIndex; }

    public String getDescription() { return description; }

    public String getDescriptionOrBrief() { return !TextUtils.isEmpty(getDescription()) ? getDescription() : getBrief(); }

    /**
     * Empty Optional when there are no categories.
     */
    public Optional<MetaItem> getFirstCategory() { return Streams.fromIterable(getCategories()).findFirst(); }

    public Optional<Gamification> getGamification() { return Optional.ofNullable(gamification); }

    public String getId() { return id; }

    public Optional<InlineText> getInlineText() { return Optional.ofNullable(inlineText); }

    public long getLastWatchedMillis() {
        return TimeUnit.SECONDS.toMillis(getLastWatchedSec());
    }

    public long getLastWatchedSec() {
        // A missing timestamp reads as 0, which getLastWatchedMillis turns into 0 ms.
        return (lastWatched != null ? lastWatched : 0);
    }

    public String getLegacyId() { return legacyId; }

    public Meta getMeta() { return meta; }

    public String getModifier() { return modifier; }

    public HashMap<String,String> getModifierMap() {
        // Example: modifier "a=1,b=x%3Dy,c,d=1=2" parses to {a=1, b=x=y}; "c" has no '=' and
        // "d=1=2" splits into three parts, so both are dropped. With no valid pair, or an empty
        // modifier, the result is null.
        if (modifierMap == null) {
            // If unassigned, parse it from the "key=value,key=value" modifier string.
            if (!TextUtils.isEmpty(modifier)) {
                HashMap<String, String> params = new HashMap<>();
                // Keys and values are URI-decoded after splitting, so encoded commas or equals
                // signs inside values stay in them.
                String[] pairs = modifier.split(",");
                for (int i = 0; i < pairs.length; i++) {
                    String[] keyValue = pairs[i].split("=");
                    if (keyValue.length == 2) {
                        String key = Uri.decode(keyValue[0]);
                        String value = Uri.decode(keyValue[1]);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            params.put(key, value);
                        }
                    }
                }
                if (params.size() > 0) {
                    return params;
                }
            }
            return null;
        }
        return modifierMap;
    }

    public String getName() { return name; }

    public String getOverlayText() { return overlayText; }

    public String getOverlayUrl() {
        // Fall back to the banner, then the widescreen thumbnail, then the thumbnail.
        if (TextUtils.isEmpty(overlayUrl))
            overlayUrl = null;
        // Each fallback is written back into overlayUrl, so the first URL found sticks and later
        // banner or thumbnail changes do not alter it.
        if (overlayUrl == null)
            overlayUrl = getBannerUrl();
        if (overlayUrl == null)
            overlayUrl = getWidescreenThumbnailUrl();
        if (overlayUrl == null)
            overlayUrl = getThumbnailUrl();

        return overlayUrl;
    }

    public List<CODESContentObject> getPackages() {
        // Creates and keeps an empty list on first use, so items added to the returned list
        // persist.
        if (packages == null) {
            packages = new ArrayList<>();
        }
        return packages;
    }

    public String getParentId() { return parentId; }

    public String getParentName() { return parentName; }

    public String getParentType() { return parentType; }

    public CueSetContent.CueRolls getPreloadedCues() { return preloadedCues; }

    public String getPremiumThumbnailUrl() {
        // An empty value is stored back as null.
        if (TextUtils.isEmpty(premiumThumbnailUrl))
            premiumThumbnailUrl = null;
        return premiumThumbnailUrl;
    }

    /**
     * Falls back through getId(), which subclasses such as Avatar override.
     */
    public String getPrimaryId() { return primaryId == null ? getId() : primaryId; }

    public String getPromotionalText() { return promotionalText; }

    public String getReportingId() { return reportingId; }

    public Set<Set<String>> getRequiredPermissions() {
        // Explicit permissions win; otherwise premium content needs the one scope set {"PR"} and
        // other content needs none. The fallback sets are immutable.
        if (requiredPermissions != null) {
            return requiredPermissions;
        } else if (isPremium()) {
            return Collections.singleton(Collections.singleton("PR"));
        } else {
            return Collections.emptySet();
        }
    }

    public String getSegmentDuration() {
        return segmentDuration;
    }

    public String getSegmentEndTime() {
        return segmentEndTime;
    }

    public String getSegmentStartTime() {
        return segmentStartTime;
    }

    public String getShareUrl() {
        // When no share URL is assigned, build a default one for the primary id.
        if (shareUrl == null) {
            String id = getPrimaryId();
            // Nothing is built for a null primary id, and if the settings or builder are absent
            // the URL stays null and is tried again on the next call. Once built, the URL is
            // cached in shareUrl.
            if (id != null) {
                shareUrl = OptionsRegistry.getSettings()
                        .map(PlaybackSettings::getShareUrlBuilder)
                        .map(builder -> builder.build(id))
                        .orElse(null);
            }
        }
        return shareUrl;
    }

    public String getStorageId() { return storageId; }

    public ThumbnailFormat getThumbnailFormat() {
        if (thumbnailFormatCache == null) {
            // Parsed once; a later setThumbnailFormat does not clear the cache, so the first
            // parsed format keeps being returned.
            thumbnailFormatCache = VideoSizeUtils.parseThumbnailFormat(thumbnailFormat);
        }
        return thumbnailFormatCache;
    }

    public String getThumbnailUrl() {
        if (TextUtils.isEmpty(thumbnailUrl))
            thumbnailUrl = null;
        // For premium content the premium thumbnail overwrites thumbnailUrl in the field, so the
        // replacement remains even if the premium flag later changes.
        if (!TextUtils.isEmpty(premiumThumbnailUrl) && isPremium())
            thumbnailUrl = premiumThumbnailUrl;

        return thumbnailUrl;
    }

    public int getTotalResults() { return totalResults; }

    /**
     * Derived from getObjectType(), not from the type field that setType stores.
     */
    public String getType() { return getObjectType().getTypename(); }

    public Optional<Watched> getWatched() { return Optional.ofNullable(watched); }

    public String getWidescreenThumbnailUrl() {
        if (TextUtils.isEmpty(widescreenThumbnailUrl))
            widescreenThumbnailUrl = null;
        return widescreenThumbnailUrl;
    }

    public boolean hasCues() {
        // A non-empty hasCues decides alone, so hasCues "false" with hasAds "true" gives false;
        // only when hasCues is null or empty does hasAds decide. parseBoolean ignores case.
        return !TextUtils.isEmpty(hasCues) ?
                Boolean.parseBoolean(hasCues) : !TextUtils.isEmpty(hasAds) && Boolean.parseBoolean(hasAds);
    }

    public boolean isAddedToPlaylist() { return isAddedToPlaylist; }

    /**
     * Matches "true" in any letter case; null or any other text is false.
     */
    public boolean isApproved() { return approved != null && approved.equalsIgnoreCase("true"); }

    public boolean isAssociation() { return !TextUtils.isEmpty(associationType); }

    public boolean isDetailDisabled() { return detailDisabled != null && detailDisabled; }

    public boolean isDisableFreeToPlay() { return disableFreeToPlay != null && disableFreeToPlay; }

    public boolean isDisplayType(String keyValue) {
        // Compares without regard to case; an empty key or a null displayType never matches.
        return !TextUtils.isEmpty(keyValue) && keyValue.equalsIgnoreCase(displayType);
    }

    public boolean isFavorite() {
        // Checks the primaryId field directly, not getPrimaryId(), so an item without an explicit
        // primaryId is never reported as a favorite.
        ServiceLocator services = App.instance.services;
        if (services != null)
        {
            LocalContentManager localContentManager = services.localContentManager;
            if (localContentManager != null && primaryId != null) {
                return localContentManager.isFavorite(primaryId);
            }
        }
        return false;
    }

    public boolean isFromGlobalTVSearch() {
        return globalTVSearch;
    }

    public boolean isFromLaunchParameters() {
        return fromLaunchParameters;
    }

    public boolean isPremium() { return premiumContent != null && premiumContent; }

    public boolean isSupport4K() {
        // Needs "UHD" anywhere in resFlags and UHD support on the device.
        return  resFlags != null && resFlags.contains("UHD") && PlaybackUtils.isUhdSupported();
    }

    public boolean isUserGenerated() { return userGenerated != null && userGenerated; }

    public boolean isValidVOD() {
        // True only when the object type passes ObjectType.VIDEO.isTypeFor and the Video has both
        // a non-empty id and a non-empty raw playback URL.
        return Optional.of(this)
                .filter(content -> content.getObjectType() != null)
                .filter(ObjectType.VIDEO::isTypeFor)
                .map(content -> (Video) content)
                .filter(video -> !TextUtils.isEmpty(video.getId()))
                .filter(video -> !TextUtils.isEmpty(video.getRawPlaybackUrl()))
                .isPresent();
    }

    public void setAddedToPlaylist(boolean addedToPlaylist) {
        isAddedToPlaylist = addedToPlaylist;
    }

    public void setAgeRestricted(Boolean ageRestricted) {
        this.ageRestricted = ageRestricted;
    }

    public void setAssociations(List<CODESContentObject> associations) {
        this.associations = associations;
    }

    public void setBrief(String brief) { this.brief = brief; }

    public void setCategory(String category) { this.category = category; }

    public void setContentIndex(int contentIndex) { this.contentIndex = contentIndex; }

    public void setDescription(String description) { this.description = description; }

    public void setDisplayType(String displayType) { this.displayType = displayType; }

    public void setFromGlobalTVSearch(boolean globalTVSearch) {
        this.globalTVSearch = globalTVSearch;
    }

    public void setFromLaunchParameters(boolean fromLaunchParameters) {
        this.fromLaunchParameters = fromLaunchParameters;
    }

    public void setGamification(Gamification gamification) {
        this.gamification = gamification;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastWatchedMillis(long lastWatchedMillis) {
        // Truncates to whole seconds, e.g. 2500 ms is stored as 2 s.
        lastWatched = TimeUnit.MILLISECONDS.toSeconds(lastWatchedMillis);
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifierMap(HashMap<String, String> modifierMap) {
        this.modifierMap = modifierMap;
    }

    public void setName(String name) { this.name = name; }

    public void setOverlayUrl(String overlayUrl) { this.overlayUrl = overlayUrl; }

    public void setPackages(List<CODESContentObject> packages) {
        this.packages = packages;
    }

    public void setParentId(String parentId) { this.parentId = parentId; }

    public void setParentName(String parentName) { this.parentName = parentName; }

    public void setParentType(String parentType) { this.parentType = parentType; }

    public void setPreloadedCues(CueSetContent.CueRolls preloadedCues) {
        this.preloadedCues = preloadedCues;
    }

    public void setPremiumThumbnailUrl(String premiumThumbnailUrl) {
        this.premiumThumbnailUrl = premiumThumbnailUrl;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public void setSegmentDuration(String segmentDuration) {
        this.segmentDuration = segmentDuration;
    }

    public void setSegmentStartTime(String segmentStartTime) {
        this.segmentStartTime = segmentStartTime;
    }

    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }

    public void setThumbnailFormat(String thumbnailFormat) { this.thumbnailFormat = thumbnailFormat; }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTotalResults(int totalResults) { this.totalResults = totalResults; }

    public void setType(String type) {
        this.type = type;
    }

    public void setWatched(String watched){
        // Creates the Watched holder on first use and otherwise updates the existing one in place.
        if (this.watched == null) {
            this.watched = new Watched();

        }
        this.watched.setWatchedState(watched);
    }

    public void setWidescreenThumbnailUrl(String widescreenThumbnailUrl) {
        this.widescreenThumbnailUrl = widescreenThumbnailUrl;
    }

    public void updateRequiredPermissions(Set<Set<String>> premiumScopes) {
        // Replaces the explicit permissions; passing null restores the premium-based fallback in
        // getRequiredPermissions.
        this.requiredPermissions = premiumScopes;
    }
}
