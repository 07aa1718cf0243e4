/*
 * Video kind: ad, content or na; Gson uses the capitalized annotation, while getValue returns
 * lowercase.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum  VideoType{
	@SerializedName("Ad") AD("ad"),
	@SerializedName("Content")CONTENT("content"),
	NA("na");
	public String value;
	private VideoType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
