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
		// Blank input sets pidFilter to 0; other text must parse as an int, or parseInt throws
		// NumberFormatException, as for "12a".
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
            LogViewer.pidFilter = Integer.parseInt(pid);
        }
        owner.reloadLogs();

	}

}
