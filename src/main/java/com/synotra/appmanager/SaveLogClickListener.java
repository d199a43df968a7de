/*
 * View click handler that calls saveLog on its LogViewer; it holds no other state.
 */
package com.synotra.appmanager;

import android.view.View;

class SaveLogClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	SaveLogClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Each tap saves the log through the owning LogViewer.
		owner.saveLog();

	}

}
