/*
 * Ad variant whose payload is a list of static packages, read from the "package" key. Its object
 * type is CUE_PACKAGE_AD_STATIC, and accept only rejects a null visitor.
 */
package com.prinorix.entity.cues.ad;

import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdStatic extends Ad {

    @SerializedName("package")
    private List<StaticPackage> staticPackages;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_AD_STATIC;
    }

    /**
     * When no list was deserialized, it stores a list holding one empty package, so later calls
     * return that same instance instead of null. An empty non-null list is not filled and indexing
     * it throws.
     */
    @Override
    public StaticPackage getFirstPackage() {
        if (staticPackages == null) {
            staticPackages = new ArrayList<>();
            staticPackages.add(new StaticPackage());
        }

        return staticPackages.get(0);
    }

}
