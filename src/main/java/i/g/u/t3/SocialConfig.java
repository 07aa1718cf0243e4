package i.g.u.t3;

import java.io.Serializable;

/**
 * The social features' configuration.
 */
public class SocialConfig implements Serializable {
}
