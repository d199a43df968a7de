/*
 * Dialog button handler that ignores every click; it only keeps the task manager passed to its
 * constructor.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class NoOpTaskManagerDialogListener implements DialogInterface.OnClickListener {
    final TaskManager taskManager;
    
    NoOpTaskManagerDialogListener(TaskManager manager) {
        taskManager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // nop
    }
}
