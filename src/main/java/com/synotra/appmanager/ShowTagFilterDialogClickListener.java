/*
 * View click handler holding one LogViewer; each click only asks it to show its DIALOG_FILTER_TAG
 * dialog.
 */
package com.synotra.appmanager;

import android.view.View;

class ShowTagFilterDialogClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	ShowTagFilterDialogClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed tag filter dialog, created once and then reused.
		owner.showDialog(LogViewer.DIALOG_FILTER_TAG);

	}

}
