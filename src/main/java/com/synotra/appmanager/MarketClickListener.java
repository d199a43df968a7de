package com.synotra.appmanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class MarketClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    MarketClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    public void onClick (View a_v) {

        try {
            final TextView textView = (TextView) ((LinearLayout) (a_v.getParent ()).getParent ()).findViewById (R.id.apppackagename);
            final String packageName = textView.getText ().toString ();
            final Intent marketIntent = new Intent (Intent.ACTION_VIEW);
            // The pname: query matches the exact package name rather than free text.
            marketIntent.setData (Uri.parse ("market://search?q=pname:" + packageName));
            final Intent i = Intent.createChooser (marketIntent, null);
            applicationManager.startActivity (i);
        } catch (Exception ee) {
            ee.printStackTrace ();
        }
    }
}
