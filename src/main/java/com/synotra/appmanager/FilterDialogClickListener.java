package com.synotra.appmanager;

import android.view.View;

class FilterDialogClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    FilterDialogClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    /**
     * Shows dialog 2; the sort button uses dialog 1.
     */
    public void onClick (View a_v) {
        applicationManager.showDialog (2);
    }
}
