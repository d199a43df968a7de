/*
 * Opens the system app-details screen for the package named in the clicked row. It first tries the
 * settings InstalledAppDetails class, passing the name under two extra keys. Only when that
 * resolves to nothing does it try the APPLICATION_DETAILS_SETTINGS action with a package: URI. If
 * neither resolves, the click does nothing.
 */
package com.synotra.appmanager;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

class AppSettingsClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    AppSettingsClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    public void onClick (View a_v) {
        try {
            // The package name is read from the apppackagename view two layout levels above the
            // button.
            final TextView textView = (TextView) ((LinearLayout) (a_v.getParent ()).getParent ()).findViewById (R.id.apppackagename);
            final String packageName = textView.getText ().toString ();
            final Intent intent = new Intent (Intent.ACTION_VIEW);
            intent.setClassName ("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra ("com.android.settings.ApplicationPkgName", packageName);
            intent.putExtra ("pkg", packageName);

            // Checking that the intent resolves first keeps startActivity from throwing
            // ActivityNotFoundException.
            if (applicationManager.getPackageManager ().queryIntentActivities (intent, 0).size () > 0) {
                applicationManager.startActivity (intent);
            } else {
                final Intent intent2 = new Intent ("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts ("package", packageName, null));
                if (applicationManager.getPackageManager ().queryIntentActivities (intent2, 0).size () > 0) {
                    applicationManager.startActivity (intent2);
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace ();
        }
    }
}
