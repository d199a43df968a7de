/*
 * Button listener that reloads LogViewer's log list with the current filters on each click.
 */
package com.synotra.appmanager;

import android.view.View;

class LogRefreshListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	LogRefreshListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
        owner.reloadLogs();

	}

}
