/*
 * Handles LogViewer's filter menu. It dismisses the menu, opens the pid or tag filter dialog for
 * item 0 or 1, and then reloads the logs.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class LogMenuListener implements DialogInterface.OnClickListener {
	
	final LogViewer owner;
	
	LogMenuListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 // Item 0 opens the pid filter dialog and item 1 the tag filter dialog.
		 switch (which) {
         case 0: {
             dialog.dismiss();
             owner.showDialog(LogViewer.DIALOG_LIMIT);
             break;
         }
         case 1: {
             dialog.dismiss();
             owner.showDialog(LogViewer.DIALOG_FILTER_TAG);
             break;
         }
     }
     // Runs for every item, including ones outside the switch. showDialog returns at once, so this
     // reload uses the filters from before the new dialog is answered.
     owner.reloadLogs();

	}

}
