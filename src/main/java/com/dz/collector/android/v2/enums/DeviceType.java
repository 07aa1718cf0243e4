/*
 * Device form factor, tablet or mobile; Gson's annotated name equals the value getValue returns.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum DeviceType {
	@SerializedName("tablet") TABLET("tablet"),
	@SerializedName("mobile") MOBILE("mobile");
	public String value;
	private DeviceType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
