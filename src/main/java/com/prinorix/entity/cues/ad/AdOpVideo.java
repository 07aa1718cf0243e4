/*
 * Holds an ad's video packages, which Gson reads from the "package" key. Both getters turn a
 * missing list into placeholder packages: getFirstPackage adds one and getSecondPackage adds two.
 * choiceAd cuts the list down to a single package, so after it runs both getters return that same
 * package. accept only rejects a null visitor and does nothing else.
 */
package com.prinorix.entity.cues.ad;

import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class AdOpVideo extends Ad {

    @SerializedName("package")
    private List<VideoPackage> videoPackages;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_AD_OP_VID;
    }

    /**
     * Select list package for first or second package
     * @param position of the package
     */
    public void choiceAd(int position) {
        if (videoPackages != null && !videoPackages.isEmpty()) {
            if (position == 0) {
                videoPackages = Collections.singletonList(videoPackages.get(0));
            } else if (position == 1 && videoPackages.size() > 1) {
                videoPackages = Collections.singletonList(videoPackages.get(1));
            }
        }
    }

    /**
     * When only one package exists, it falls back to that one rather than failing. If
     * getFirstPackage has already created a one-item list, no second placeholder is added here.
     */
    public VideoPackage getSecondPackage() {
        if (videoPackages == null) {
            videoPackages = new ArrayList<>();
            videoPackages.add(new VideoPackage());
            videoPackages.add(new VideoPackage());
        }
        if (videoPackages.size() > 1) {
            return videoPackages.get(1);
        } else {
            return videoPackages.get(0);
        }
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
