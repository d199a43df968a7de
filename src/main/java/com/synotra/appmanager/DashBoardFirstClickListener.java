package com.synotra.appmanager;

import android.view.View;

class DashBoardFirstClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardFirstClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.refreshStats();
	}
}
