/*
 * Ad variant holding video packages from the "package" key, typed CUE_PACKAGE_AD_VID.
 * getFirstPackage lazily supplies one empty VideoPackage when the list is null. accept only checks
 * that the visitor is not null.
 */
package com.prinorix.entity.cues.ad;

import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AdVideo extends Ad {

    @SerializedName("package")
    private List<VideoPackage> videoPackages;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_AD_VID;
    }

    @Override
    public VideoPackage getFirstPackage() {
        if (videoPackages == null) {
            videoPackages = new ArrayList<>();
            videoPackages.add(new VideoPackage());
        }

        return videoPackages.get(0);
    }

}
