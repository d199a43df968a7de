package com.synotra.appmanager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class ItemActionClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    ItemActionClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    /**
     * Passes the package name from the apppackagename view two levels up to handleItemAction. Failures
     * are only logged.
     */
    public void onClick (View a_v) {
        try {
            final TextView textView = (TextView) ((LinearLayout) (a_v.getParent ()).getParent ()).findViewById (R.id.apppackagename);
            final String packageName = textView.getText ().toString ();
            applicationManager.handleItemAction (packageName);
        } catch (Exception ee) {
            ee.printStackTrace ();
        }
    }
}
