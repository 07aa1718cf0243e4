/*
 * Four playback states of a player (idle, buffering, playing, paused); each goes through Gson as
 * its lowercase value.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum PlayerState {
    @SerializedName("idle")IDLE("idle"),
    @SerializedName("buffering")BUFFERING("buffering"),
    @SerializedName("playing")PLAYING("playing"),
    @SerializedName("paused")PAUSED("paused");
    public String value;
	private PlayerState(String value){
		this.value=value;
	}
	public String getValue(){
		return this.value;
	}
}
