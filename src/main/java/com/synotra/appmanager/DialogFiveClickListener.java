package com.synotra.appmanager;

import android.view.View;

class DialogFiveClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	DialogFiveClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed dialog with id 5, created once and then reused.
		owner.showDialog(5);

	}

}
