/*
 * A dialog button listener with an empty body, so the click only closes the dialog, as any
 * AlertDialog button does.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final ApplicationManager applicationManager;

    CancelClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }
    public void onClick (DialogInterface a_dialog, int a_which) {
    }
}
