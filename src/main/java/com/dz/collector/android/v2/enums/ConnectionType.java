package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * The mixed-case text "WiFi" appears in both annotation and value; keep them identical.
 */
public enum ConnectionType {
	@c("WiFi")WIFI("WiFi"),
	@c("Mobile")MOBILE("Mobile");
	public String value;
	private ConnectionType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
	
}
