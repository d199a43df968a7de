/*
 * Dialog click listener for LogViewer with an empty body, so a press only closes its dialog.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class LogViewerNoopListener implements DialogInterface.OnClickListener {
	
	final LogViewer owner;
	
	LogViewerNoopListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		//nop

	}

}
