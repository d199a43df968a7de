package com.synotra.appmanager;

import android.view.View;

class DialogFourClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	DialogFourClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed dialog with id 4, created once and then reused.
		owner.showDialog(4);

	}

}
