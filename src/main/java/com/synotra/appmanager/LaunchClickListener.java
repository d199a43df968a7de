/*
 * Starts the launcher activity of the package named in the clicked row. It lists every
 * MAIN/LAUNCHER activity and takes the first one from that package. It then collapses a group in
 * the list and starts the activity in a new task. A package with no launcher activity, or any
 * exception, gets an error toast.
 */
package com.synotra.appmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

class LaunchClickListener implements View.OnClickListener {

    final ApplicationManager applicationManager;

    LaunchClickListener (ApplicationManager a_applicationManager) {
        applicationManager = a_applicationManager;
    }

    /**
     * The package name is read from the apppackagename view two layout levels above the button. Any other
     * layout shape fails the cast and shows the error toast.
     */
    public void onClick (View a_v) {

        try {
            final TextView textView = (TextView) ((LinearLayout) (a_v.getParent ()).getParent ()).findViewById (R.id.apppackagename);
            final String packageName = textView.getText ().toString ();
            final Context context = a_v.getContext ();

            // Clicking this app's own row does nothing and shows no toast.
            if (! packageName.equals (context.getPackageName ())) {
                final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory (Intent.CATEGORY_LAUNCHER);
                final List<ResolveInfo> launchables =
                    applicationManager.getPackageManager ().queryIntentActivities (mainIntent, 0);

                if (launchables != null) {
                    boolean foundIt = false;

                    for (final ResolveInfo resolveInfo : launchables) {
                        if (! packageName.equals (resolveInfo.activityInfo.packageName)) {
                            continue;
                        }
                        mainIntent.setClassName (resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        // NEW_TASK plus CLEAR_TOP starts the app in its own task and clears any
                        // activities above an existing instance of the target.
                        mainIntent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK).addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        foundIt = true;
                        final ExpandableListView listView = (ExpandableListView) applicationManager.findViewById (android.R.id.list);
                        // The group one before the button's list position is collapsed; position 0
                        // collapses nothing.
                        final int groupPosition = listView.getPositionForView (a_v);

                        if (groupPosition > 0) {
                            listView.collapseGroup (groupPosition - 1);
                        }
                        applicationManager.startActivity (mainIntent);
                        break;
                    }

                    // Shown when the package has no MAIN/LAUNCHER activity, which includes the
                    // case of an empty query result.
                    if (! foundIt) {
                        Toast.makeText (context, R.string.error_start_app, Toast.LENGTH_SHORT).show ();
                    }
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace ();
            // The catch shows the same toast, so a row layout that fails the casts also gives
            // visible feedback.
            Toast.makeText (a_v.getContext (), R.string.error_start_app, Toast.LENGTH_SHORT).show ();
        }
    }
}
