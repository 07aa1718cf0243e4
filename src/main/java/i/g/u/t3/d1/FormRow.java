package i.g.u.t3.d1;

import java.io.Serializable;

/**
 * One row of a form.
 */
public class FormRow implements Serializable {
}
