package com.synotra.appmanager;

import android.view.View;

class DialogOneClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	DialogOneClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed dialog with id 1, created once and then reused.
		owner.showDialog(1);

	}

}
