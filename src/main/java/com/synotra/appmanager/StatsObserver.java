/*
 * Receives package size results and stores them on the matching entry in an AppDataStore, counting
 * down a shared latch once per callback so a waiter can tell when the requested sizes have all
 * arrived. requestStats asks for one package through the reflected method held by
 * ApplicationManager, passing this object as the callback.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.text.format.Formatter;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

final class StatsObserver extends IPackageStatsObserver.Stub
{
	private CountDownLatch latch;
	private Activity activity;
	private AppDataStore appStore;
	
	StatsObserver(
			final CountDownLatch latch,
			final Activity activity,
			final AppDataStore appStore)
	{
		this.latch = latch;
		this.activity = activity;
		this.appStore = appStore;
	}
	
	void requestStats(
			final String pack_name,
			final PackageManager pm)
	{
		// With no reflected method nothing is requested, so that package never triggers a callback
		// or a latch count.
		if (ApplicationManager.getPackageSizeInfoMethod != null)
		{
			try
			{
				ApplicationManager.getPackageSizeInfoMethod.invoke(pm, pack_name, StatsObserver.this);
			}
			catch (Exception e)
			{
				// A failed invoke is only logged, which also leaves the latch without a count for
				// this package.
				Log.e(ApplicationManager.class.getName(), e.getLocalizedMessage(), e);
			}
		}
	}
	
	@Override
	public void onGetStatsCompleted(final PackageStats pStats, final boolean succeeded)
	{
		final Map itemsByPackage = appStore.itemsByPackage;
		final AppEntry appEntry = (AppEntry) itemsByPackage.get(pStats.packageName);
		
		if (appEntry != null)
		{
			// Size fields are written while holding the store's lock.
			synchronized (appStore)
			{
				appEntry.sizeText = Formatter.formatFileSize(activity, pStats.codeSize +
						pStats.dataSize + pStats.cacheSize);
				
				appEntry.codeSize = pStats.codeSize;
				appEntry.dataSize = pStats.dataSize;
				appEntry.cacheSize = pStats.cacheSize;
			}
		}
		
		// Counts down even when no entry matches, so each callback is counted exactly once.
		latch.countDown();
	}
}
