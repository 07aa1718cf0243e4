/*
 * Content object for a website link, typed as WEBSITE and carrying only a URL.
 */
package com.prinorix.entity;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class Website extends CODESContentObject {
    private String url;

    /**
     * Only null-checks the visitor; no visit method is called.
     */
    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.WEBSITE;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
