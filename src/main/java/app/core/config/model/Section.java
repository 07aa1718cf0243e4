package app.core.config.model;

import app.core.ui.components.Component;

import java.io.Serializable;

/**
 * A section of the app, as the initial configuration lists it: its title, its id, the request
 * that loads its content, or a link that it opens instead.
 */
public class Section implements Component, Serializable {

    private String title;
    private String section;
    private String link;
    private String itemsStyle;
    private boolean layoutOnly;
    /**
     * Null for a section without a request; ContentPreprocessor then leaves the section alone.
     */
    private Endpoint request;

    public String getTitle() {
        return title;
    }

    public String getSection() {
        return section;
    }

    public String getLink() {
        return link;
    }

    @Override
    public String getItemsStyle() {
        return itemsStyle;
    }

    public boolean isLayoutOnly() {
        return layoutOnly;
    }

    public Endpoint getRequest() {
        return request;
    }
}
