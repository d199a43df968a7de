/*
 * Brings the app behind a task manager row to the front. It reads the row's process name, scans
 * every launcher activity for one whose package equals that name, and starts the first match in a
 * new task with clear top. Taps on this app's own row do nothing. When no launcher activity
 * matches or anything throws, a short switch error toast appears.
 */
package com.synotra.appmanager;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

class SwitchTaskClickListener implements OnClickListener {
    final TaskManager taskManager;
    
    SwitchTaskClickListener(TaskManager manager) {
        taskManager = manager;
    }
    
    public void onClick(View button) {
        try {
            // The button's grandparent must be the row layout holding the process name view. Any
            // other nesting throws and lands in the catch.
            String processName = ((TextView)((LinearLayout)button.getParent().getParent()).findViewById(R.id.processname)).getText().toString();
            
            // A match needs the process name to equal a package name exactly.
            if (!processName.equals(button.getContext().getPackageName())) {
                Intent i = new Intent (Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                
                // The MAIN plus LAUNCHER intent lists launcher entries, and the same intent object
                // is then aimed at the matching one.
                List<ResolveInfo> lri = taskManager.getPackageManager().queryIntentActivities(i, 0);
                
                // A null list ends the method with no toast.
                if (lri != null) {
                    boolean foundActivity = false;
                    
                    for (ResolveInfo ri : lri) {
                        if (processName.equals(ri.activityInfo.packageName)) {
                            i.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                            // NEW_TASK and CLEAR_TOP are added only once a match sets the class
                            // name.
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            
                            // collapse group
                            ExpandableListView list = (ExpandableListView)taskManager.findViewById(android.R.id.list);
                            int groupPos = list.getPositionForView(button);
                            
                            // As in the kill listener, a position of 0 or below collapses nothing;
                            // otherwise the group one before it collapses.
                            if (groupPos > 0) {
                                list.collapseGroup(groupPos - 1);
                            }
                            
                            taskManager.startActivity(i);
                            
                            foundActivity = true;
                            
                            // Stopping at the first match starts one activity even when a package
                            // has several launcher entries.
                            break;
                        }
                    }
                    
                    if (!foundActivity) {
                        Toast.makeText(button.getContext(), R.string.error_switch_task, Toast.LENGTH_SHORT).show();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(button.getContext(), R.string.error_switch_task, Toast.LENGTH_SHORT).show();
        }
    }
}
