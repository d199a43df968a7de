/*
 * Static getters for the screen size in dp from a Configuration, and for whether external storage
 * is emulated. The class is marked for API level 13.
 */
package com.synotra.appmanager;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Environment;

@TargetApi(13)
public class ScreenCompat {
	
	//Configuration
	public static int getScreenHeightDp(Configuration config){
		return config.screenHeightDp;
	}
	
	public static int getScreenWidthDp(Configuration config){
		return config.screenWidthDp;
	}
	
	public static int getSmallestScreenWidthDp(Configuration config){
		// The smallest width is taken from the shorter screen side, so it does not change when the
		// device rotates.
		return config.smallestScreenWidthDp;
	}
	
	//Environment
	public static boolean isStorageEmulated(){
		return Environment.isExternalStorageEmulated();
	}
	
}
