package app.core.config.model;

import java.io.Serializable;

/**
 * How users sign in, as the server configures it.
 */
public class AuthenticationConfig implements Serializable {
}
