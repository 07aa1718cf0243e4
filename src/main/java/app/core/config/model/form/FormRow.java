package app.core.config.model.form;

import java.io.Serializable;

/**
 * One row of a form.
 */
public class FormRow implements Serializable {
}
