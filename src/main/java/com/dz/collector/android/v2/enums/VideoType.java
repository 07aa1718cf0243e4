package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

public enum  VideoType{
	/**
	 * Annotation text here is capitalized while value is lowercase, so they differ; NA has no
	 * annotation.
	 */
	@c("Ad") AD("ad"),
	@c("Content")CONTENT("content"),
	NA("na");
	public String value;
	private VideoType(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
