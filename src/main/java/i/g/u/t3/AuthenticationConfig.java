package i.g.u.t3;

import java.io.Serializable;

/**
 * How users sign in, as the server configures it.
 */
public class AuthenticationConfig implements Serializable {
}
