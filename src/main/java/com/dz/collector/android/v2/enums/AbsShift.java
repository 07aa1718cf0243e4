package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * Each constant passes the same string to its annotation and to value; change both together.
 */
public enum AbsShift {
	@c("up")UP("up"),
	@c("down")DOWN("down");
	public String value;
	private AbsShift(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
