/*
 * Stream kind, Live or VOD; Gson writes the annotated name, which is identical to the string
 * getValue returns.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum  StreamingType {
    @SerializedName("Live") LIVE("Live"),
    @SerializedName("VOD") VOD("VOD");
    public String value;
	private StreamingType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
	
}
