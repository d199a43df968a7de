package com.synotra.appmanager;

import android.view.View;

class DialogTwoClickListener implements View.OnClickListener {
	
	final LogViewer owner;
	
	DialogTwoClickListener(LogViewer owner){
		this.owner=owner;
	}

	@Override
	public void onClick(View v) {
		// Shows the activity's managed dialog with id 2, created once and then reused.
		owner.showDialog(2);

	}

}
