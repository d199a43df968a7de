/*
 * Routes the crash-report prompt's buttons to its CrashReporter. Positive sends the saved traces
 * by email, negative deletes them, and any other button does nothing.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class BugReportDialogListener implements DialogInterface.OnClickListener {
	
	final CrashReporter owner;
	
	BugReportDialogListener(CrashReporter owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(which==DialogInterface.BUTTON_POSITIVE)
			owner.sendTraces();
		else if(which==DialogInterface.BUTTON_NEGATIVE)
			owner.deleteReports();
			
		

	}

}
