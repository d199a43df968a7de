/*
 * Walks the store's items in groups of 32. For each package it asks a StatsObserver for the stats,
 * then blocks on a latch until the whole group has answered before starting the next group. When
 * every batch is done it sends messages 3 and 5 to the given handler, each with arg1 set to 1.
 * Setting cancelled ends the run early.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Requests the size of every given application, in batches of 32, and stores it in its entry.
 * 
 */
final class SizeUpdaterThread extends Thread
{
	/**
	 * Volatile, so a value set from another thread is seen at the next request.
	 */
	volatile boolean cancelled;
	private Activity activity;
	private AppDataStore appStore;
	private Handler handler;
	
	SizeUpdaterThread(
			final Activity activity,
			final AppDataStore appStore,
			final Handler handler)
	{
		super("SizeUpdater");
		
		this.activity = activity;
		this.appStore = appStore;
		this.handler = handler;
	}
	
	public void run()
	{
		final PackageManager pm = activity.getPackageManager();
		final ArrayList items = appStore.getItems();
		
		final int nItems = items.size();
		// This is nItems/32 rounded up; for example, 70 items give 2 + 1 = 3 batches.
		final int nBatches = (nItems / 32) + (((nItems / 32) * 32 < nItems) ? 1 : 0);
		
		for (int i = 0; i < nBatches; i++)
		{
			// The last batch holds the remainder; with 70 items, batch 2 holds 70 − 64 = 6.
			final int itemsInBatch = ((i + 1) * 32 > nItems) ? (nItems - (i * 32)) : 32;
			// The latch starts at the batch size and is handed to the observer; await returns once
			// it has been counted down that many times.
			final CountDownLatch latch = new CountDownLatch(itemsInBatch);
			final StatsObserver obs = new StatsObserver(latch, activity, appStore);
			
			for (int j = 0; j < itemsInBatch; j++)
			{
				// Cancellation is checked before every request and returns without sending the
				// closing messages.
				if (cancelled)
				{
					return;
				}
				
				final AppEntry appEntry = (AppEntry) items.get((i * 32) + j);
				obs.requestStats(appEntry.info.packageName, pm);
			}
			
			try
			{
				// Waits for every callback of the batch before starting the next one, so at most
				// 32 requests are outstanding.
				latch.await();
			}
			catch (InterruptedException e)
			{
				Log.e(ApplicationManager.class.getName(), e.getLocalizedMessage(), e);
			}
		}
		
		try
		{
			handler.sendMessage(handler.obtainMessage(3, 1, 0));
			handler.sendMessage(handler.obtainMessage(5, 1, 0));
		}
		catch (Exception e) { }
	}
}
