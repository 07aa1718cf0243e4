/*
 * Two shift directions; Gson maps each to its lowercase annotated string, which getValue also
 * returns.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum AbsShift {
	@SerializedName("up")UP("up"),
	@SerializedName("down")DOWN("down");
	public String value;
	private AbsShift(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
