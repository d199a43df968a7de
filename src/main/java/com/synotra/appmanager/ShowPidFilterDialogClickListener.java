/*
 * View click handler holding one LogViewer; each click only asks it to show its DIALOG_LIMIT
 * dialog.
 */
package com.synotra.appmanager;

import android.view.View;

class ShowPidFilterDialogClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	ShowPidFilterDialogClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed pid filter dialog, created once and then reused.
		owner.showDialog(LogViewer.DIALOG_LIMIT);

	}

}
