/*
 * Handles a row's kill button in the task manager. It reads the process and package names from the
 * row's text views, collapses the row's group and asks ActivityManager to restart the package. For
 * any package other than this app's own, it then makes the refresh task run at once. Any exception
 * shows a short failure toast.
 */
package com.synotra.appmanager;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

class KillProcessClickListener implements OnClickListener {
    final TaskManager taskManager;
    
    KillProcessClickListener(TaskManager manager) {
        taskManager = manager;
    }
    
    public void onClick(View button) {
        try {
            // The button's grandparent must be the row layout holding both name views. Any other
            // nesting throws here and lands in the catch.
            String processName = ((TextView)((LinearLayout)button.getParent().getParent()).findViewById(R.id.processname)).getText().toString();
            String packageName = ((TextView)((LinearLayout)button.getParent().getParent()).findViewById(R.id.packagename)).getText().toString();
            ActivityManager activityManager = (ActivityManager) taskManager.getSystemService(Context.ACTIVITY_SERVICE);
            final String myPackageName = taskManager.getPackageName();
            
            // collapse group
            ExpandableListView list = (ExpandableListView)taskManager.findViewById(android.R.id.list);
            // A result of 0 or below, including the not-found value, collapses nothing; a larger
            // position collapses the group one before it.
            int groupPos = list.getPositionForView(button);
            
            if (groupPos > 0) {
                list.collapseGroup(groupPos - 1);
            }

            // When the process is this app itself, its own package is restarted and no refresh is
            // posted.
            if (myPackageName.equals(processName)) {
                activityManager.restartPackage(myPackageName);
                
            } else {
                activityManager.restartPackage(packageName);

                // launch thread immediately
                taskManager.updateHandler.removeCallbacks(taskManager.refreshTask);
                taskManager.updateHandler.post(taskManager.refreshTask);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(button.getContext(), "Kill failed...", Toast.LENGTH_SHORT).show();
        }
    }
}
