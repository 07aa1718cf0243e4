/*
 * String constants naming the kinds of cue. The Type annotation is kept only in source and has no
 * elements, so it marks intent without checking values.
 */
package com.prinorix.entity.defines;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class CueType {

    public static final String AD = "ad";
    public static final String REFERENCE_OBJECT = "reference_object";
    public static final String PRODUCT_OFFERING = "product_offering";
    public static final String LOG = "log";
    public static final String FORM = "form";
    public static final String USER_INTERACTION = "user_interaction";
    public static final String POLL = "poll";
    public static final String LOOP = "loop";
    public static final String SKIP = "skip";

    private CueType() {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

}
