/*
 * Holds one parsed logcat line; canMerge tests whether a following entry continues this one, and
 * merge folds that entry's message into this one.
 */
package com.synotra.appmanager;

import java.util.ArrayList;

/**
 * One logcat entry. Lines that continue it (same time, level, tag and pid) are merged into it;
 * lines then holds every merged message in order and stays null for an entry that merged nothing.
 */
final class LogEntry {
	String time;
	char level;
	String tag;
	int pid;
	String message;
	ArrayList<String> lines;

	boolean canMerge(final LogEntry entry) {
		return level == entry.level && pid == entry.pid && time.equals(entry.time) && tag.equals(entry.tag);
	}

	/**
	 * For message "a", merging "b" gives lines [a, b] and message "a\nb"; a further "c" only
	 * extends both to [a, b, c] and "a\nb\nc".
	 */
	void merge(final LogEntry entry) {
		if (lines == null) {
			lines = new ArrayList<String>();
			lines.add(message);
		}
		lines.add(entry.message);
		message = message + "\n" + entry.message;
	}
}
