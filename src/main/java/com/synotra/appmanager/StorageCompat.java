/*
 * Reports whether the primary external storage can be removed; marked for API level 9.
 */
package com.synotra.appmanager;

import android.annotation.TargetApi;
import android.os.Environment;

@TargetApi(9)
public class StorageCompat {
	
	//Environment
	public static boolean isStorageRemovable(){
		return Environment.isExternalStorageRemovable();
	}
	
}
