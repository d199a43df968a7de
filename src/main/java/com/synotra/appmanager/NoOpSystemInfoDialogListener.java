/*
 * Dialog button handler that does nothing on click; it only keeps the activity passed in.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class NoOpSystemInfoDialogListener implements DialogInterface.OnClickListener {
	final SystemInfoActivity activity;

	NoOpSystemInfoDialogListener(SystemInfoActivity a) {
		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		// nop
	}
}
