/*
 * Runnable that reads the logcat entries and posts them to LogViewer's handler as message 1, which
 * fills the list.
 */
package com.synotra.appmanager;

import java.util.ArrayList;

class LogLoaderTask implements Runnable {
	
	final LogViewer owner;
	
	LogLoaderTask(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void run() {
		ArrayList<LogEntry> logs=LogViewer.readLogcat();
		owner.handler.sendMessage(owner.handler.obtainMessage(1, logs));

	}

}
