/*
 * View click handler that forwards every click to its DashBoard's refreshStats method.
 */
package com.synotra.appmanager;

import android.view.View;

class DashBoardRefreshClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardRefreshClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.refreshStats();
	}
}
