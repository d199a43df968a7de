/*
 * Filename filter that accepts only names ending in ".bugreport", the suffix CrashReporter gives
 * each saved crash report.
 */
package com.synotra.appmanager;

import java.io.File;
import java.io.FilenameFilter;

class BugReportFilter implements FilenameFilter {
	
	final CrashReporter owner;
	
	BugReportFilter(CrashReporter owner){
		this.owner=owner;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".bugreport");
	}

}
