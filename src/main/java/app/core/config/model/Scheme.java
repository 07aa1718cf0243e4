package app.core.config.model;

import java.io.Serializable;

/**
 * The configuration's overall scheme.
 */
public class Scheme implements Serializable {
}
