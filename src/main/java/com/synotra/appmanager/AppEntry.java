/*
 * Holds what the list shows about one installed package: label, icon, sizes, flags and string
 * lists, with identity decided by package name alone.
 */
package com.synotra.appmanager;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * Information about a single installed application.
 * 
 */
final class AppEntry
{
	String installer;
	ApplicationInfo info;
	boolean onSdCard;
	String sizeText;
	boolean copyProtected;
	Drawable icon;
	CharSequence label;
	boolean isDisabled;
	long codeSize;
	long dataSize;
	long cacheSize;
	boolean isSystemApp;
	CharSequence versionName;
	int versionCode;
	String sharedUserId;
	String[] certificates;
	String[] permissions;
	String[] services;
	String[] requiredFeatures;
	
	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof AppEntry))
		{
			return false;
		}
		
		// Two entries are equal when their package names match.
		return info.packageName.equals(((AppEntry) obj).info.packageName);
	}
}
