/*
 * Shows one battery reading on the dashboard: the first broadcast received unregisters this
 * receiver, then the level is scaled to a percent for a progress bar and a text label.
 */
package com.synotra.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * BroadcastReceiver to get battery state.
 * 
 */
class BatteryReceiver extends BroadcastReceiver
{
	final DashBoard dashboard;
	
	BatteryReceiver(final DashBoard dashboard)
	{
		this.dashboard = dashboard;
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent)
	{
		final ProgressBar mBatteryLevelBar = (ProgressBar) dashboard.findViewById(R.id.batterylevel);
		final TextView mBatteryPercent = (TextView) dashboard.findViewById(R.id.batterypercent);

		try
		{
			// Makes the reading one-shot; any exception here, such as the receiver no longer being
			// registered, is ignored.
			context.unregisterReceiver(this);
		}
		catch (Exception ex)
		{
			// Ignore the exception.
		}
		
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		
		// Level 45 of scale 50 gives 45*100/50 = 90; missing extras read as -1 and give 0.
		level = (level >= 0 && scale > 0) ? ((level * 100) / scale) : 0;

		mBatteryLevelBar.setProgress(level);
		mBatteryPercent.setText(level + "%");
	}
}
