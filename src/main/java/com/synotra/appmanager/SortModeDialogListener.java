/*
 * Stores the picked dialog index as the task manager's sort mode and saves it under
 * "prefsortmodetask" in the activity's private preferences. Unlike the filter listener, it saves
 * even when the index is unchanged.
 */
package com.synotra.appmanager;

import android.content.Context;
import android.content.DialogInterface;

class SortModeDialogListener implements DialogInterface.OnClickListener {
    final TaskManager taskManager;
    
    SortModeDialogListener(TaskManager manager) {
        taskManager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        taskManager.sortMode = which;
        
        // updates prefs
        taskManager.getPreferences(Context.MODE_PRIVATE).edit().putInt("prefsortmodetask", which).commit();
    }
}
