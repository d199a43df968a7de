/*
 * View click handler that forwards every click to its DashBoard's openScreenTest method.
 */
package com.synotra.appmanager;

import android.view.View;

class DashBoardScreenTestClickListener implements View.OnClickListener {

	final DashBoard dashBoard;

	DashBoardScreenTestClickListener(DashBoard dashBoard) {
		this.dashBoard = dashBoard;
	}

	public void onClick(View v) {
		this.dashBoard.openScreenTest();
	}
}
