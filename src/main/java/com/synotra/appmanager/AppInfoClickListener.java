/*
 * Shows a dialog of HTML details for the package named in the clicked row. It first checks that
 * the package still exists, then builds the page with AppInfoBuilder and shows it in a zoomable
 * WebView inside a cancelable AlertDialog. Any failure, such as a package that is gone, is only
 * printed and no dialog appears.
 */
package com.synotra.appmanager;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppInfoClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    AppInfoClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    public void onClick (View a_v) {
        try {
            final PackageManager pm = applicationManager.getPackageManager ();
            // Unlike the other row listeners, this one reads apppackagename from the button's
            // direct parent, not from two levels up.
            final LinearLayout ll = (LinearLayout) a_v.getParent ();
            final TextView pname = (TextView) ll.findViewById (R.id.apppackagename);
            final String packageName = pname.getText ().toString ();
            // throws if the package is no longer installed
            pm.getApplicationInfo (packageName, 0);

            System.out.println ("XXX " + packageName);
            StringBuffer ami = new AppInfoBuilder ().buildHtml (packageName, applicationManager);

            final WebView wv = new WebView (applicationManager);

            // The HTML comes from the string itself, with no base URL and about:blank as the
            // history URL.
            wv.loadDataWithBaseURL (null, ami.toString (), "text/html", "utf-8", "about:blank");
            wv.getSettings ().setBuiltInZoomControls (true);
            wv.getSettings ().setDefaultFontSize (10);
            // The dialog has no buttons; because it is cancelable, Back closes it.
            final AlertDialog.Builder builder = new AlertDialog.Builder (applicationManager);
            builder.setView (wv);
            builder.setTitle (packageName);
            builder.setCancelable (true);
            builder.setIcon (R.drawable.icon);
            builder.show ();
        } catch (Exception ee) {
            ee.printStackTrace ();
        }
    }
}
