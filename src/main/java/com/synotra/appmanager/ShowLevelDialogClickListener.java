/*
 * View click handler holding one LogViewer; each click only asks it to show its DIALOG_LOG_LEVEL
 * dialog.
 */
package com.synotra.appmanager;

import android.view.View;

class ShowLevelDialogClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	ShowLevelDialogClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed level dialog, created once and then reused.
		owner.showDialog(LogViewer.DIALOG_LOG_LEVEL);

	}

}
