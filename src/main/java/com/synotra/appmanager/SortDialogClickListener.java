package com.synotra.appmanager;

import android.view.View;

class SortDialogClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    SortDialogClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }
    /**
     * Shows dialog 1; the filter button uses dialog 2.
     */
    public void onClick (View a_v) {
        applicationManager.showDialog (1);
    }
}
