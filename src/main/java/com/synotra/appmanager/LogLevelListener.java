/*
 * Stores the chosen item's index as LogViewer's static level index and reloads the logs, so the
 * new level takes effect at once.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class LogLevelListener implements DialogInterface.OnClickListener {
	
	final LogViewer owner;
	
	LogLevelListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LogViewer.levelIndex = which;
        owner.reloadLogs();

	}

}
