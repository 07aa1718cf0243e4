package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * "Live" and "VOD" differ in case but match their annotations exactly.
 */
public enum  StreamingType {
    @c("Live") LIVE("Live"),
    @c("VOD") VOD("VOD");
    public String value;
	private StreamingType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
	
}
