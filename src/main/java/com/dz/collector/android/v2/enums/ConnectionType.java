/*
 * Network connection kind, WiFi or Mobile; Gson's JSON name and getValue give the same mixed-case
 * string.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum ConnectionType {
	@SerializedName("WiFi")WIFI("WiFi"),
	@SerializedName("Mobile")MOBILE("Mobile");
	public String value;
	private ConnectionType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
	
}
