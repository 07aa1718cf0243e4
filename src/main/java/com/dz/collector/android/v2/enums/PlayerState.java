package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * Each of the four states uses one lowercase word for both annotation and value.
 */
public enum PlayerState {
    @c("idle")IDLE("idle"),
    @c("buffering")BUFFERING("buffering"),
    @c("playing")PLAYING("playing"),
    @c("paused")PAUSED("paused");
    public String value;
	private PlayerState(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
