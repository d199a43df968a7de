package com.synotra.appmanager;

import android.view.View;

class DashBoardFourthClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardFourthClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.openGTalkDiagnostics();
	}
}
