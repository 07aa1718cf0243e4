package i.g.u.t3;

import java.io.Serializable;

/**
 * A content category that the configuration names.
 */
public class Category implements Serializable {
}
