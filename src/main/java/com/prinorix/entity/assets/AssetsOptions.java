/*
 * Serializable holder for an icon, a link, a title and a nested AssetsRequest; it has only
 * getters, so nothing here fills the fields and they start as null.
 */
package com.prinorix.entity.assets;

import java.io.Serializable;

public class AssetsOptions implements Serializable {
    private String icon;
    private String link;
    private AssetsRequest request;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }

    public AssetsRequest getRequest() {
        return request;
    }

    public String getTitle() {
        return title;
    }
}
