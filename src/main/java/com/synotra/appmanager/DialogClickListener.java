package com.synotra.appmanager;

import android.view.View;

/**
 * OnClickListener that shows the dashboard's dialog 1.
 * 
 */
class DialogClickListener implements View.OnClickListener
{
	final DashBoard dashboard;
	
	DialogClickListener(final DashBoard dashboard)
	{
		this.dashboard = dashboard;
	}
	
	public void onClick(final View view)
	{
		// Each click asks the dashboard for dialog 1; its content is decided by the dashboard.
		dashboard.showDialog(1);
	}
}
