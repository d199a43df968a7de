/*
 * View click handler that forwards every click to its DashBoard's openGTalkDiagnostics.
 */
package com.synotra.appmanager;

import android.view.View;

class DashBoardGTalkClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardGTalkClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.openGTalkDiagnostics();
	}
}
