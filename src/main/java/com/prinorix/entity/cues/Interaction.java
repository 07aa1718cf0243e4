/*
 * Content object for a labelled on-screen region with an action, reported as
 * CUE_PACKAGE_INTERACTION. The label decides direction through isBackward and isForward. The
 * nested Rect holds position and size as strings that are turned into floats on each read. The
 * drawRect field is a separate RectF that callers can set or fill in.
 */
package com.prinorix.entity.cues;

import android.graphics.RectF;

import com.prinorix.entity.CODESContentObject;
import com.prinorix.entity.ObjectType;

import core.common.visitor.ContentVisitor;
import app.core.ui.util.DisplayUtils;

import java.io.Serializable;
import java.util.Objects;

public class Interaction extends CODESContentObject {
    private static final String BACK = "back";
    private static final String FWD = "fwd";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private String action;
    private RectF drawRect;
    private String label;
    private Rect rect;

    @Override
    public void accept(ContentVisitor visitor) {
        Objects.requireNonNull(visitor);
    }

    public String getAction() {
        return this.action;
    }

    /**
     * Creates an empty RectF on first use and keeps it, so the result is never null and callers
     * may fill it in place; after setDrawRect(null) the next call makes a fresh one.
     */
    public RectF getDrawRect() {
        if (this.drawRect == null) {
            this.drawRect = new RectF();
        }
        return this.drawRect;
    }

    public String getLabel() {
        return this.label;
    }

    @Override
    public ObjectType getObjectType() {
        return ObjectType.CUE_PACKAGE_INTERACTION;
    }

    public Rect getRect() {
        return this.rect;
    }

    /**
     * Case-insensitive match on "back" or "left", so "LEFT" counts. A null label gives false here
     * and in isForward, because equalsIgnoreCase returns false for null.
     */
    public boolean isBackward() {
        return BACK.equalsIgnoreCase(getLabel()) || LEFT.equalsIgnoreCase(getLabel());
    }

    public boolean isForward() {
        return FWD.equalsIgnoreCase(getLabel()) || RIGHT.equalsIgnoreCase(getLabel());
    }

    public void setDrawRect(RectF drawRect) {
        this.drawRect = drawRect;
    }

    /**
     * Each getter parses its string again on every call through DisplayUtils.parseFloat, passing
     * 0.0f as the fallback value.
     */
    public static class Rect implements Serializable {
        private String h;
        private String w;
        private String x;
        private String y;

        public float getHeight() {
            return DisplayUtils.parseFloat(this.h, 0.0f);
        }

        public float getWidth() {
            return DisplayUtils.parseFloat(this.w, 0.0f);
        }

        public float getX() {
            return DisplayUtils.parseFloat(this.x, 0.0f);
        }

        public float getY() {
            return DisplayUtils.parseFloat(this.y, 0.0f);
        }
    }
}
