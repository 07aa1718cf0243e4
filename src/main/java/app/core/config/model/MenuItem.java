package app.core.config.model;

import java.io.Serializable;

/**
 * An entry of the main menu.
 */
public class MenuItem implements Serializable {
}
