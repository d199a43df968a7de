/*
 * Dialog click listener for ApplicationManager that keeps its owner and does nothing when clicked.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class ManagerDialogListener implements DialogInterface.OnClickListener {
	
	final ApplicationManager owner;
	
	ManagerDialogListener(ApplicationManager owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
