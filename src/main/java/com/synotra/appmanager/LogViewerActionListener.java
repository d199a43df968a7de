package com.synotra.appmanager;

import android.view.View;

class LogViewerActionListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	LogViewerActionListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Each tap saves the log through the owning LogViewer.
		owner.saveLog();

	}

}
