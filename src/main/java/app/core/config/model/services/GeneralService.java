package app.core.config.model.services;

import java.io.Serializable;

/**
 * The general service that the configuration names.
 */
public class GeneralService implements Serializable {
}
