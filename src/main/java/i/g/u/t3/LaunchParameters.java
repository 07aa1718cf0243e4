package i.g.u.t3;

import java.io.Serializable;

/**
 * What the app opens on start, as the server configures it.
 */
public class LaunchParameters implements Serializable {
}
