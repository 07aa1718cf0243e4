/*
 * Content object holding a RequestDefinition and a URL, reported as CUE_PACKAGE_REQUEST; only the
 * URL has a setter.
 */
package com.prinorix.entity.cues;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;

import java.util.Objects;

public class CueRequest extends CODESContentObject {

    private RequestDefinition definition;
    private String url;

    @Override
    public void accept(ContentVisitor visitor) {
        // Only rejects a null visitor with NullPointerException; no visit method is called, so a
        // visitor learns nothing about this object.
        Objects.requireNonNull(visitor);
    }

    public RequestDefinition getDefinition() {
        return definition;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_REQUEST;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
