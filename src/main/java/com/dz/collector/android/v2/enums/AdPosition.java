/*
 * Ad slot position (before, during or after content); Gson's JSON name and getValue return the
 * same string.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum AdPosition {
    @SerializedName("pre")PRE("pre"),
    @SerializedName("mid")MID("mid"),
    @SerializedName("post")POST("post");
    public String value;
	private AdPosition(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
