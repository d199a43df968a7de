/*
 * Dialog click listener for LogViewer with an empty body, so a press only closes the dialog.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class LogDismissListener implements DialogInterface.OnClickListener {
	
	final LogViewer owner;
	
	LogDismissListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//nop

	}

}
