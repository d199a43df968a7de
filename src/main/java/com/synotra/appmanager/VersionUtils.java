package com.synotra.appmanager;

import android.os.Build;

/**
 *  Provides the android sdk version.
 *  
 */
public class VersionUtils
{
	public static void init() {}
	
	/**
	 * Get the android sdk version.
	 *
	 * @return android sdk version.
	 */
	public static String getSdkVersion()
	{
		// Build.VERSION.SDK is the API level as a string, e.g. "8", so callers must parse it.
		return Build.VERSION.SDK;
	}
}
