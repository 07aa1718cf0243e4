package com.dz.collector.android.v2.enums;

import i.l.e.c0.c;

/**
 * Annotation string and value are the same lowercase word for each constant.
 */
public enum DeviceOrientation {
   @c("landscape")LANDSCAPE("landscape"),
   @c("portrait")PORTRAIT("portrait");
   public String value;
   private DeviceOrientation(String value){
	   this.value=value;
   }
   public String getValue(){
	   return value;
   }
}
