/*
 * Handles a choice in the sort dialog. Picking another criterion switches to it with the default
 * direction and saves it under prefsortmode in the activity's private preferences. In both cases
 * the list is refreshed and the dialog closed.
 */
package com.synotra.appmanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class SortModeListener implements DialogInterface.OnClickListener {

    final ApplicationManager applicationManager;

    SortModeListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }
    public void onClick (DialogInterface a_dialog, int a_which) {
        // picking the current sort again reverses its direction
        if (a_which == applicationManager.sortBy) {
            applicationManager.sortDirection = -applicationManager.sortDirection;
        } else {
            applicationManager.sortBy = a_which;
            applicationManager.sortDirection = applicationManager.defaultSortDirection;
            SharedPreferences prefs =
                applicationManager.getPreferences (Context.MODE_PRIVATE);
            // Only the criterion is saved; a reversed direction is not kept in preferences.
            prefs.edit ().putInt ("prefsortmode", a_which).commit ();
        }
        applicationManager.refreshList ();
        a_dialog.dismiss ();
    }
}
