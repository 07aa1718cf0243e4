package app.core.config.model.form;

import app.core.config.model.Endpoint;

import java.util.List;

/**
 * A form of the configuration: its rows, and the endpoint it is sent to.
 */
public class FormData extends Endpoint {

    private List<FormRow> rows;

    public List<FormRow> getRows() {
        // May be null; the form's target comes from the inherited endpoint fields.
        return rows;
    }
}
