/*
 * Dialog button handler that writes 1 under "ask2rate.nb.run" in the given preferences on any
 * click, committing synchronously.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateReminderDialogListener implements DialogInterface.OnClickListener {
    final SystemInfoActivity activity;
	private final SharedPreferences prefs;

    RateReminderDialogListener(SystemInfoActivity a, final SharedPreferences prefs) {
        activity = a;
		this.prefs = prefs;
    }

    public void onClick(DialogInterface dialog, int which) {
		prefs.edit().putInt("ask2rate.nb.run", 1).commit();
    }
}
