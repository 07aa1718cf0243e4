/*
 * Ad variant carrying VAST packages under the "package" key. The list is also a public field and
 * can be replaced through setVastPackages. getFirstPackage creates an empty placeholder when the
 * list is null.
 */
package com.prinorix.entity.cues.ad;

import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdVast extends Ad {

    @SerializedName("package")
    public List<VastPackage> listPackage;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_AD_VAST;
    }

    /**
     * Replaces the whole list. Passing null makes the next getFirstPackage call create a fresh
     * one-item list.
     */
    public void setVastPackages(List<VastPackage> listPackage) {
        this.listPackage = listPackage;
    }

    @Override
    public VastPackage getFirstPackage() {
        if (listPackage == null) {
            listPackage = new ArrayList<>();
            listPackage.add(new VastPackage());
        }
        return listPackage.get(0);
    }

}
