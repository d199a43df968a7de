/*
 * OK button handler of the tag filter dialog: reads the EditText, sets the static
 * LogViewer.tagFilter shared by every LogViewer and reloads the owner's log.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;
import android.widget.EditText;

class TagFilterOkListener implements DialogInterface.OnClickListener {

	final LogViewer owner;
	private final EditText input;

	TagFilterOkListener(LogViewer owner,EditText input){
		this.owner=owner;
		this.input=input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Blank input clears the tag filter; other text, trimmed, becomes it.
		final String tag = input.getText().toString().trim();
		// For example "  MyTag " becomes the filter "MyTag".
		LogViewer.tagFilter = tag.length() == 0 ? null : tag;
		owner.reloadLogs();
	}

}
