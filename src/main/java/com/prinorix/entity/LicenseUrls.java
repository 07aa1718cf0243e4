package com.prinorix.entity;

import java.io.Serializable;

/**
 * DRM license server URLs of a video.
 */
public class LicenseUrls implements Serializable {

    /**
     * The Widevine license server URL, null until set.
     */
    private String widevine;

    public String getWidevine() {
        return widevine;
    }

    public void setWidevine(String widevine) {
        this.widevine = widevine;
    }
}
