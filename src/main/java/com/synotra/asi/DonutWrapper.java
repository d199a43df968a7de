/*
 * Static getters that hand back single platform values, read from Build or from the
 * DisplayMetrics, ApplicationInfo and ConfigurationInfo passed in, with no checks or caching.
 */
package com.synotra.asi;

import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.os.Build;
import android.util.DisplayMetrics;

public class DonutWrapper {

	/**
	 * Empty body; a call only makes the class load, so a platform lacking its members fails at
	 * this call.
	 */
	static public void checkAvailable(){
		
	}

	static public int getDensity(DisplayMetrics dm){
		return dm.densityDpi;
	}

	static public String getCodename(){
		return Build.VERSION.CODENAME;
	}

	static public int getSDK_INT(){
		return Build.VERSION.SDK_INT;	
	}

	static public String getCPU_ABI(){
		return Build.CPU_ABI;
	}
	
	static public String getMANUFACTURER(){
		return Build.MANUFACTURER;
	}
	
	static public int getTargetSdkVersion(ApplicationInfo ai){
		return ai.targetSdkVersion;
	}

	static public String getGlEsVersion(ConfigurationInfo ci){
		return ci.getGlEsVersion();
	}
}
