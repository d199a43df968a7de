package com.synotra.appmanager;

import android.view.View;

class DashBoardThirdClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardThirdClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.openUsageStats();
	}
}
