package i.g.u.t3;

import java.io.Serializable;

/**
 * A media service (video or radio) that the configuration names.
 */
public class MediaService implements Serializable {
}
