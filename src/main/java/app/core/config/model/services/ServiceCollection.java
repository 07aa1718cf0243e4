/*
 * Groups the general, radio and video service entries; each getter returns its field as stored,
 * which is null unless set.
 */
package app.core.config.model.services;

import app.core.config.model.MediaService;

import java.io.Serializable;

/**
 * The services that the configuration names.
 */
public class ServiceCollection implements Serializable {

    private GeneralService general;
    private MediaService radio;
    private MediaService video;

    public GeneralService getGeneralService() {
        return general;
    }

    public MediaService getRadioService() {
        return radio;
    }

    public MediaService getVideoService() {
        return video;
    }
}
