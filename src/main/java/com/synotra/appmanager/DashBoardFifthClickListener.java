package com.synotra.appmanager;

import android.view.View;

class DashBoardFifthClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardFifthClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.openScreenTest();
	}
}
