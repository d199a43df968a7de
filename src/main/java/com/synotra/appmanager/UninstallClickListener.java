/*
 * Dialog confirm listener that asks the system to uninstall one package, fixed when the listener
 * is built. It starts an ACTION_DELETE intent with a package: URI only when some activity resolves
 * it, and that activity carries out the removal. When nothing resolves, it shows an
 * uninstall-failed toast instead.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

class UninstallClickListener implements DialogInterface.OnClickListener {

    final ApplicationManager applicationManager;
    private final String packageName;

    UninstallClickListener (ApplicationManager a_applicationManager, String a_item) {
        applicationManager = a_applicationManager;
        packageName = a_item;
    }

    public void onClick (DialogInterface a_dialog, int a_which) {
        final Uri uri = Uri.parse ("package:" + packageName);
        final Intent intent = new Intent (Intent.ACTION_DELETE, uri);
        boolean didItWork = false;
        final PackageManager pm = applicationManager.getPackageManager ();

        // Checking resolution first keeps startActivity from throwing when no activity can handle
        // the delete intent.
        if (pm.queryIntentActivities (intent, 0).size () > 0) {
            didItWork = true;
        }

        if (didItWork) {
            applicationManager.startActivity (intent);
        }
        if (! didItWork) {
            Toast.makeText (applicationManager, R.string.uninstall_failed, Toast.LENGTH_SHORT).show ();
        }
    }

}
