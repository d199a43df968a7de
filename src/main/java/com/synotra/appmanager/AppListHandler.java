/*
 * Drives the app list screen from messages handled on this handler's looper thread, so adapter and
 * dialog updates stay on that thread. Messages 2 and 5 carry a new ArrayList in obj. That list is
 * merged into the shared appList and sorted. Message 0 is then sent, which copies the list into
 * the adapter and queues 1 to dismiss the loading dialog. Message 2 also replaces the size and
 * resource updater threads, which are given this same handler; 3 and 4 only refresh the adapter.
 */
package com.synotra.appmanager;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AppListHandler extends Handler {
	
	final ApplicationManager manager;
	
	AppListHandler(ApplicationManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.manager.appAdapter.entries.clear();
			// Copying under the appList monitor stops any other code that synchronizes on it from
			// changing items mid-copy.
			synchronized (manager.appList) {
				ArrayList<?> targetList = this.manager.appList.items;
				int n = targetList.size();
				for (int i = 0; i < n; i++) {
					this.manager.appAdapter.entries.add((AppEntry) targetList.get(i));
				}
			}
			this.manager.appAdapter.notifyDataSetChanged();
			this.sendEmptyMessage(1);
			break;
			
		case 1:
			if(this.manager.progressDialog != null) {
				this.manager.progressDialog.dismiss();
				this.manager.progressDialog = null;
			}
			break;

		case 2:
			// Old threads are only flagged cancelled, not joined, before new ones start on the
			// updated list.
			if (this.manager.sizeUpdaterThread != null)
				this.manager.sizeUpdaterThread.cancelled = true;
			if (this.manager.resourceUpdaterThread != null)
				this.manager.resourceUpdaterThread.cancelled = true;
			this.manager.appList.update((ArrayList) msg.obj);
			this.manager.appList.sort(this.manager.sortBy,this.manager.sortDirection);

			this.manager.sizeUpdaterThread = new SizeUpdaterThread(this.manager,this.manager.appList, this.manager.listHandler);
			this.manager.sizeUpdaterThread.start();

			this.manager.resourceUpdaterThread = new ResourceUpdaterThread(this.manager,this.manager.appList, this.manager.listHandler);
			this.manager.resourceUpdaterThread.start();

			this.manager.listHandler.sendEmptyMessage(0);
			break;
			
		case 3:
			if(msg.arg1 == 1) {
				this.manager.appAdapter.entries.clear();
				synchronized (manager.appList) {
					ArrayList<?> targetList = this.manager.appList.items;
					int n = targetList.size();
					for (int i = 0; i < n; i++) {
						this.manager.appAdapter.entries.add((AppEntry) targetList.get(i));
					}
				}
			}
			this.manager.appAdapter.notifyDataSetChanged();
			break;
		case 4:
			this.manager.appAdapter.notifyDataSetChanged();
			break;
		case 5:
			this.manager.appList.update((ArrayList) msg.obj);
			this.manager.appList.sort(this.manager.sortBy,this.manager.sortDirection);
			this.manager.listHandler.sendEmptyMessage(0);
			break;

		}
	}
}
