/*
 * Updates LogViewer's screen from messages on the thread whose Looper this handler was created on.
 * Message 1 carries a list of log entries for the list, 2 closes the progress dialog, and 5 shows
 * its text as a toast. Message 1 refills the adapter and then queues message 2, so the dialog
 * closes only after the list is filled.
 */
package com.synotra.appmanager;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.Toast;

import java.util.ArrayList;

class LogHandler extends Handler {
	
	final LogViewer owner;
	
	LogHandler(LogViewer owner){
		this.owner=owner;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // loaded log entries arrive in msg.obj
            case 1: {
                // The list's adapter is wrapped because the list has header or footer views, so
                // the ArrayAdapter is taken out of the wrapper.
                ArrayAdapter<LogEntry> adapter=(ArrayAdapter<LogEntry>) ((HeaderViewListAdapter) owner.getListView().getAdapter()).getWrappedAdapter();
                // Change notices are off during the refill, so the list redraws once at
                // notifyDataSetChanged instead of on every add.
                adapter.setNotifyOnChange(false);
                adapter.clear();
                ArrayList<LogEntry> logs=(ArrayList<LogEntry>) msg.obj;
                // A null list leaves the adapter empty, which leads to the no-log toast below.
                if (logs != null) {
                    for (LogEntry i : logs) {
                        adapter.add(i);
                    }
                }
                adapter.notifyDataSetChanged();
                sendEmptyMessage(2);

                if (adapter.getCount() == 0) {
                    Toast.makeText(owner, R.string.no_log_info,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Selects the last entry, so with 40 entries it selects position 39.
                    owner.getListView().setSelection(adapter.getCount() - 1);
                }
                break;
            }
            // close the progress dialog
            case 2: {
                if (owner.progressDialog != null) {
                    owner.progressDialog.dismiss();
                    owner.progressDialog = null;
                }
                break;
            }
            // show the text in msg.obj
            case 5: {
                Toast.makeText(owner, (String) msg.obj, Toast.LENGTH_SHORT).show();
                break;
            }

        }
    }
}
