package com.synotra.appmanager;

import android.view.View;

class FilterDialogClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    FilterDialogClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    /**
     * Shows the filter dialog; the sort button uses the sort dialog.
     */
    public void onClick (View a_v) {
        applicationManager.showDialog (ApplicationManager.DIALOG_FILTER);
    }
}
