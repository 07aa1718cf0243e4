package i.g.u.t3.f1;

import java.io.Serializable;

/**
 * The general service that the configuration names.
 */
public class GeneralService implements Serializable {
}
