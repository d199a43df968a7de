/*
 * View click handler that forwards every click to its DashBoard's openUsageStats method.
 */
package com.synotra.appmanager;

import android.view.View;

class DashBoardUsageStatsClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardUsageStatsClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.openUsageStats();
	}
}
