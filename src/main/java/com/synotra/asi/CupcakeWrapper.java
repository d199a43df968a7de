/*
 * Returns the platform SDK version string; checkAvailable does nothing.
 */
package com.synotra.asi;

import android.os.Build;

public class CupcakeWrapper {

	static public void checkAvailable(){
		
	}


	static public String getSDK(){
		return Build.VERSION.SDK;
	}
}
