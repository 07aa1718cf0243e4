/*
 * Screen orientation, landscape or portrait; each constant goes through Gson as the same string
 * getValue returns.
 */
package com.dz.collector.android.v2.enums;

import com.google.gson.annotations.SerializedName;

public enum DeviceOrientation {
   @SerializedName("landscape")LANDSCAPE("landscape"),
   @SerializedName("portrait")PORTRAIT("portrait");
   public String value;
   private DeviceOrientation(String value){
	   this.value=value;
   }
   public String getValue(){
	   return value;
   }
}
