package i.g.u.t3;

import java.io.Serializable;

/**
 * The configuration's overall scheme.
 */
public class Scheme implements Serializable {
}
