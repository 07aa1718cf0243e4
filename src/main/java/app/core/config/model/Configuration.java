package app.core.config.model;

import android.os.Build;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * The app-wide configuration from the options file: routing, content refresh and linear channels.
 */
public class Configuration implements Serializable {

    /**
     * No default, so getLinear returns null when linear channels are not configured.
     */
    private LinearConfig linear;
    /**
     * These start filled, so their getters return an object even when the configuration sets none.
     */
    private Routing routing = new Routing();
    private Refresh refresh = new Refresh();
    private final Device device = new Device();
    /**
     * On unless the configuration turns it off.
     */
    private boolean omSdkEnabled = true;
    private List<String> videoHeaderSections;

    public LinearConfig getLinear() {
        return linear;
    }

    public Routing getRouting() {
        return routing;
    }

    public Refresh getRefresh() {
        return refresh;
    }

    public Device getDevice() {
        return device;
    }

    public boolean isOmSdkEnabled() {
        return omSdkEnabled;
    }

    /**
     * The sections, by id, that show the video header.
     */
    public List<String> getVideoHeaderSections() {
        // Never null, so callers can iterate without a check.
        return videoHeaderSections == null ? Collections.emptyList() : videoHeaderSections;
    }

    /**
     * Routing of the app's links.
     */
    public static class Routing implements Serializable {

        private String linkPrefix;

        /**
         * The prefix that the app's own deep links carry before the route, such as "britezo://".
         */
        public String getLinkPrefix() {
            return linkPrefix;
        }
    }

    /**
     * How often the content is refreshed.
     */
    public static class Refresh implements Serializable {

        private Integer interval;

        /**
         * In seconds; null when not configured.
         */
        public Integer getInterval() {
            return interval;
        }
    }

    /**
     * The device the app runs on.
     */
    public static class Device implements Serializable {

        public String getBrand() {
            // Read from the running build on every call, not from the configuration.
            return Build.BRAND;
        }
    }
}
