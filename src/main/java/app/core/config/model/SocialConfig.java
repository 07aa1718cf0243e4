package app.core.config.model;

import java.io.Serializable;

/**
 * The social features' configuration.
 */
public class SocialConfig implements Serializable {
}
