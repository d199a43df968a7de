/*
 * Applies the log buffer picked in a dialog: it rewrites the logcat command that every LogViewer
 * shares statically and reloads the owner's log.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class BufferChoiceListener implements DialogInterface.OnClickListener {

	// logcat's -b names for the dialog's items: main, radio, event.
	private static final String[] buffers = {"main", "radio", "events"};

	final LogViewer owner;

	BufferChoiceListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The choice index selects the -b name; -d makes logcat dump the buffer and exit, -v time
		// puts a timestamp on each line.
		LogViewer.logcatCommand = "logcat -b " + buffers[which] + " -d -v time *:";
		owner.reloadLogs();
	}

}
