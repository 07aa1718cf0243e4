package i.g.u.t3;

import java.io.Serializable;

/**
 * How the app adapts content to the device, as the server configures it.
 */
public class AdapterConfig implements Serializable {
}
