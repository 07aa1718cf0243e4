package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * Keep each constant's annotation string equal to the text it stores in value.
 */
public enum DeviceType {
	@c("tablet") TABLET("tablet"),
	@c("mobile") MOBILE("mobile");
	public String value;
	private DeviceType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
