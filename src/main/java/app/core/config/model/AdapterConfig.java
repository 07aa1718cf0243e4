package app.core.config.model;

import java.io.Serializable;

/**
 * How the app adapts content to the device, as the server configures it.
 */
public class AdapterConfig implements Serializable {
}
