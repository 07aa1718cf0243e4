/*
 * Plain holder of the options file's playback, sharing, terms and analytics values, read through
 * getters with no logic or defaults of their own. Boxed Boolean fields stay null when a value is
 * left out, so callers can tell missing from false, while the primitive ones read false.
 */
package app.core.config.model;

import java.io.Serializable;
import java.util.List;

/**
 * The playback, sharing and SDK settings of the options file.
 */
public class PlaybackSettings implements Serializable {

    private String imagesUrl;
    /**
     * Null unless set, so callers check before building a share link from it.
     */
    private ShareUrlBuilder shareUrl;
    private String termsUrl;
    private String kochavaId;
    private String comscoreId;
    private String comscoreSecret;
    private String facebookAppId;
    /**
     * Boxed like omSdkEnabled, optOutEnabled and saveVisible: unboxing a null one in a condition
     * throws NullPointerException, so callers check for null first.
     */
    private Boolean disableFacebook;
    private String tuneAdvertiserId;
    private String tuneConversionKey;
    /**
     * Separate from Configuration's omSdkEnabled, which starts true; this one has no default.
     */
    private Boolean omSdkEnabled;
    private String brightDataId;
    private String mediaMelonKey;
    /**
     * Primitive, like daiEnabled and uploadAllowed, so a left-out value reads false.
     */
    private boolean vodAutoPlay;
    private Boolean optOutEnabled;
    private boolean daiEnabled;
    /**
     * Returned as stored, so null when left out, unlike Configuration's list getters that fall
     * back to an empty list.
     */
    private List<String> disabledAnalytics;
    private boolean uploadAllowed;
    private Boolean saveVisible;

    public String getImagesUrl() {
        return imagesUrl;
    }

    public ShareUrlBuilder getShareUrlBuilder() {
        return shareUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getKochavaId() {
        return kochavaId;
    }

    public String getComscoreId() {
        return comscoreId;
    }

    public String getComscoreSecret() {
        return comscoreSecret;
    }

    public String getFacebookAppId() {
        return facebookAppId;
    }

    public Boolean getDisableFacebook() {
        return disableFacebook;
    }

    public String getTuneAdvertiserId() {
        return tuneAdvertiserId;
    }

    public String getTuneConversionKey() {
        return tuneConversionKey;
    }

    public Boolean getOmSdkEnabled() {
        return omSdkEnabled;
    }

    public String getBrightDataId() {
        return brightDataId;
    }

    public String getMediaMelonKey() {
        return mediaMelonKey;
    }

    public boolean getVodAutoPlay() {
        return vodAutoPlay;
    }

    public Boolean isOptOutEnabled() {
        return optOutEnabled;
    }

    public boolean isDaiEnabled() {
        return daiEnabled;
    }

    /**
     * The analytics providers switched off, by name, such as "kochava".
     */
    public List<String> getDisabledAnalytics() {
        return disabledAnalytics;
    }

    /**
     * Whether recordings may be sent to the server.
     */
    public boolean isUploadAllowed() {
        return uploadAllowed;
    }

    /**
     * Whether a recording's preview offers to save it; missing hides the button.
     */
    public Boolean isSaveVisible() {
        return saveVisible;
    }
}
