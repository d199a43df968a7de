/*
 * Makes one pass over the store's items, loading each application's label and icon through the
 * activity's PackageManager and writing both into the store's entry for that package under a lock
 * on the store. When the pass completes it sends empty messages 4 and then 5 to the given handler.
 * Setting cancelled stops it at the next item.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

/**
 * Loads the label and icon of every given application and stores them in its entry.
 * 
 */
final class ResourceUpdaterThread extends Thread
{
	/**
	 * Volatile, so a value set from another thread is seen at the loop's next check.
	 */
	volatile boolean cancelled;
	private Activity activity;
	private AppDataStore appStore;
	private Handler handler;
	
	ResourceUpdaterThread(
			final Activity activity,
			final AppDataStore appStore,
			final Handler handler)
	{
		super("ResourceUpdater");
		
		this.activity = activity;
		this.appStore = appStore;
		this.handler = handler;
	}
	
	public void run()
	{
		final PackageManager pm = activity.getPackageManager();
		final ArrayList items = appStore.getItems();
		final int nItems = items.size();
		
		for (int i = 0; i < nItems; i++)
		{
			// Cancellation returns without sending messages 4 and 5.
			if (cancelled)
			{
				return;
			}
			
			final AppEntry entry = (AppEntry) items.get(i);
			final ApplicationInfo info = entry.info;
			// The label is loaded outside the lock; only the writes into the entry are locked.
			final CharSequence labelName = info.loadLabel(pm);
			// Writes go to the entry registered under the package name, and the package is skipped
			// when none is found.
			final AppEntry storedEntry = (AppEntry) appStore.itemsByPackage.get(info.packageName);
			
			if (storedEntry != null)
			{
				synchronized (appStore)
				{
					storedEntry.label = labelName;
					
					try
					{
						storedEntry.icon = info.loadIcon(pm);
					}
					catch (OutOfMemoryError e)
					{
						// Only the icon is lost: the label written above stays and the loop moves
						// on to the next package.
						Log.e(ApplicationManager.class.getName(), "OutOfMemoryError with icon: " + info.packageName, e);
					}
				}
			}
		}
		
		handler.sendEmptyMessage(4);
		handler.sendEmptyMessage(5);
	}
}
