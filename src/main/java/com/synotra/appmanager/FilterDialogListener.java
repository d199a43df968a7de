/*
 * Dialog choice handler that makes the picked item index the manager's filter mode, refreshes the
 * list and saves the index under "preffilter" in the activity's private preferences.
 */
package com.synotra.appmanager;

import android.content.Context;
import android.content.DialogInterface;

class FilterDialogListener implements DialogInterface.OnClickListener {
    final ApplicationManager manager;
    
    FilterDialogListener(ApplicationManager manager) {
        this.manager = manager;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        // Picking the current mode again skips the refresh and the save, but the dialog still
        // closes.
        if (which != manager.filterMode) {
            manager.filterMode = which;
            
            manager.refresh();
            
            // persistent filter
            manager.getPreferences(Context.MODE_PRIVATE).edit().putInt("preffilter", which).commit();
        }
        
        dialog.dismiss();
    }
}
