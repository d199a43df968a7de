package com.synotra.appmanager;

import android.content.DialogInterface;

class LogMenuListener implements DialogInterface.OnClickListener {
	
	final LogViewer owner;
	
	LogMenuListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		 // Item 0 opens dialog 4 and item 1 opens dialog 5.
		 switch (which) {
         case 0: {
             dialog.dismiss();
             owner.showDialog(4);
             break;
         }
         case 1: {
             dialog.dismiss();
             owner.showDialog(5);
             break;
         }
     }
     // Logs reload after every choice, including those two.
     owner.reloadLogs();

	}

}
