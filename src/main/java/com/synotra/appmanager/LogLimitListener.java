/*
 * Reads a process id from the dialog's text field, stores it as LogViewer's static pid filter and
 * reloads the logs. The reload runs whatever the input was.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;
import android.widget.EditText;

class LogLimitListener implements DialogInterface.OnClickListener {
	
	final LogViewer owner;
	private final EditText input;
	
	LogLimitListener(LogViewer owner,EditText input){
		this.owner=owner;
		this.input=input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Blank input, or text that is not a number such as "12a", sets pidFilter to 0.
		String pid = input.getText().toString();
        if (pid != null) {
            pid = pid.trim();
            if (pid.length() == 0) {
                pid = null;
            }
        }
        if (pid == null) {
            LogViewer.pidFilter = 0;
        } else {
            try {
                // Any integer is stored as given, including a negative one such as -5.
                LogViewer.pidFilter = Integer.parseInt(pid);
            } catch (NumberFormatException e) {
                LogViewer.pidFilter = 0;
            }
        }
        owner.reloadLogs();

	}

}
