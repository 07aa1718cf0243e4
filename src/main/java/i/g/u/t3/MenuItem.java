package i.g.u.t3;

import java.io.Serializable;

/**
 * An entry of the main menu.
 */
public class MenuItem implements Serializable {
}
