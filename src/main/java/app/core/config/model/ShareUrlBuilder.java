package app.core.config.model;

import java.io.Serializable;

/**
 * Builds the URL that shares a content object, from a template with "{id}" in it.
 */
public class ShareUrlBuilder implements Serializable {

    private String template;

    public String build(String id) {
        // The template must be set; every "{id}" is replaced.
        return template.replace("{id}", id);
    }
}
