/*
 * Holds one DashBoard and calls its showDialog(1) on every click; the listener keeps no other
 * state.
 */
package com.synotra.appmanager;

import android.view.View;

/**
 * OnClickListener that shows the dashboard's battery stats dialog (id 1).
 * 
 */
class BatteryDialogClickListener implements View.OnClickListener
{
	final DashBoard dashboard;
	
	BatteryDialogClickListener(final DashBoard dashboard)
	{
		this.dashboard = dashboard;
	}
	
	public void onClick(final View view)
	{
		// Each click asks the dashboard for dialog 1; its content is decided by the dashboard.
		dashboard.showDialog(1);
	}
}
