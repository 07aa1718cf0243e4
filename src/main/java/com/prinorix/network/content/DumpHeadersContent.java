/*
 * Response echoing request headers, per-SDK key-value maps and request parameters, each held in
 * its own serializable type. The outer class has only getters. Headers and Params take their
 * values through constructors and keep them in final fields.
 */
package com.prinorix.network.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class DumpHeadersContent extends BaseContent implements Serializable {

    private Headers headers;
    /**
     * Two levels of string maps: each outer key selects an inner map of string pairs.
     */
    private Map<String, Map<String, String>> sdks;
    private Params params;

    public Headers getHeaders() {
        return headers;
    }

    public Params getParams() {
        return params;
    }

    public Map<String, Map<String, String>> getSdks() {
        return sdks;
    }

    public static class Headers implements Serializable {

        /**
         * Mapped from the JSON keys "cloudfront-viewer-country" and "x-forwarded-for".
         */
        @SerializedName("cloudfront-viewer-country")
        private final String viewerCountry;
        @SerializedName("x-forwarded-for")
        private final String xForwarderFor;

        public Headers(final String viewerCountry, final String xForwarderFor) {
            this.viewerCountry = viewerCountry;
            this.xForwarderFor = xForwarderFor;
        }

        public String getViewerCountry() {
            return viewerCountry;
        }

        public String getXForwarderFor() {
            return xForwarderFor;
        }

    }

    public static class Params implements Serializable {

        private final String deviceType;
        private final String originalAction;
        private final String platform;
        private final int version;

        /**
         * The argument order is version, platform, originalAction, deviceType. This differs from
         * the field order, so positional calls must follow this list.
         */
        public Params(
                final int version,
                final String platform,
                final String originalAction,
                final String deviceType
        ) {
            this.version = version;
            this.platform = platform;
            this.originalAction = originalAction;
            this.deviceType = deviceType;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getOriginalAction() {
            return originalAction;
        }

        public String getPlatform() {
            return platform;
        }

        public int getVersion() {
            return version;
        }

    }
}
