package com.synotra.appmanager;

import android.view.View;

class SortDialogClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    SortDialogClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }
    /**
     * Shows the sort dialog; the filter button uses the filter dialog.
     */
    public void onClick (View a_v) {
        applicationManager.showDialog (ApplicationManager.DIALOG_SORT);
    }
}
