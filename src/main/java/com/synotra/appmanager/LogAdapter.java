/*
 * List adapter for LogEntry items. getView inflates the given layout only when no row can be
 * recycled, then fills the prefix view with LogViewer.formatEntry and the message view with the
 * entry's message, both coloured by levelColor.
 */
package com.synotra.appmanager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows each log entry's prefix and message in the colour the level dialog gives its level.
 */
class LogAdapter extends ArrayAdapter<LogEntry> {

	final LogViewer owner;
	private final int layout;

	LogAdapter(final Context context, final LogViewer owner, final int layout) {
		super(context, layout);
		this.owner = owner;
		this.layout = layout;
	}

	/**
	 * Maps a logcat level letter to an opaque ARGB colour for setTextColor; any other letter,
	 * lower case included, gets white.
	 */
	static int levelColor(final char level) {
		switch (level) {
			case 'V':
				return 0xFF7A7A7A;
			case 'D':
				return 0xFF0000FF;
			case 'I':
				return 0xFF00FF00;
			case 'W':
				return 0xFFFFFF00;
			case 'E':
				return 0xFFFF0000;
			default:
				return Color.WHITE;
		}
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = owner.getLayoutInflater().inflate(layout, parent, false);
		}
		// Every text and colour is set on each call, so a recycled row never keeps another entry's
		// content.
		final LogEntry entry = getItem(position);
		final int color = levelColor(entry.level);
		final TextView prefix = (TextView) convertView.findViewById(R.id.log_prefix);
		final TextView message = (TextView) convertView.findViewById(R.id.log_message);
		prefix.setText(LogViewer.formatEntry(entry));
		prefix.setTextColor(color);
		message.setText(entry.message);
		message.setTextColor(color);
		return convertView;
	}
}
