package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * Annotation strings and value match per constant; rename them in step.
 */
public enum AdPosition {
    @c("pre")PRE("pre"),
    @c("mid")MID("mid"),
    @c("post")POST("post");
    public String value;
	private AdPosition(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
