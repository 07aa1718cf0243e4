package app.core.config.model;

import java.io.Serializable;

/**
 * A content category that the configuration names.
 */
public class Category implements Serializable {
}
