/*
 * Feeds the task manager's expandable list. Each ProcessEntry in processes is one group row with
 * icon, name, memory and CPU share, plus one child row with HTML details and switch and end
 * buttons. CPU share uses the counters on each entry and cpuTotalDelta on the TaskManager, so both
 * should be sampled together before a redraw. Rows alternate black and dark gray by group
 * position.
 */
package com.synotra.appmanager;

import android.app.ActivityManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ProcessListAdapter extends BaseExpandableListAdapter {

    /**
     * Each element is a ProcessEntry; the adapter uses this list directly and keeps no copy.
     */
    public ArrayList processes = new ArrayList();

    final TaskManager taskManager;

    public ProcessListAdapter (TaskManager a_taskManager) {
        super ();
        taskManager = a_taskManager;
    }

    /**
     * Each group has exactly one child, and that child is the group's own process entry.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return processes.get (groupPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        Resources r = taskManager.getResources ();
        StringBuffer details = new StringBuffer ();
        // Build.VERSION.SDK is a string and is parsed again on every call.
        final int sdk = Integer.parseInt (Build.VERSION.SDK);

        // A recycled view is reused as it is; the layout is inflated only when none is given.
        if (convertView == null) {
            final LayoutInflater factory = taskManager.getLayoutInflater ();
            convertView = factory.inflate (R.layout.task_details, parent, false);
        }

        final TextView txtViewDetails = (TextView) convertView.findViewById (R.id.procDetails);
        final TextView txtPn = (TextView) convertView.findViewById (R.id.processname);
        final TextView txtPkg = (TextView) convertView.findViewById (R.id.packagename);

        try {

            // Any exception while filling the details, such as an empty pkgList, reaches the catch
            // below, which clears the three text views.
            final ProcessEntry pe = (ProcessEntry) processes.get (groupPosition);

            txtPn.setText (pe.processInfo.processName);
            txtPkg.setText (pe.processInfo.pkgList [0]);

            final View switchButton = convertView.findViewById (R.id.switchTo);
            final View endButton = convertView.findViewById (R.id.endTask);
            // The switchTo view switches to the row's app; the endTask view ends its package.
            switchButton.setOnClickListener (taskManager.switchClickListener);
            endButton.setOnClickListener (taskManager.killClickListener);

            // The details are built as HTML with bold labels and br line breaks, then rendered by
            // Html.fromHtml.
            details.append ("<" + "b" + ">" + r.getString (R.string.processid) + ":\t\t" + "</" + "b" + ">");
            details.append (pe.processInfo.pid);
            details.append ("<" + "br" + ">");

            details.append ("<" + "b" + ">" + r.getString (R.string.userid) + ":\t\t" + "</" + "b" + ">");
            // The uid is shown only on SDK 5 and up; older systems show the n/a string.
            if (sdk > 4)
                details.append (DeviceQuery.getProcessUid (pe.processInfo));
            else
                details.append (r.getString (R.string.na));
            details.append ("<" + "br" + ">");

            details.append ("<" + "b" + ">" + r.getString (R.string.status) + ":\t\t" + "</" + "b" + ">");
            // Any importance value other than the four listed is shown as EMPTY.
            switch (pe.processInfo.importance) {
                case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                    details.append ("<" + "i" + ">" + "FOREGROUND" + "</" + "i" + ">");
                    break;
                case ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE:
                    details.append ("<" + "i" + ">" + "VISIBLE" + "</" + "i" + ">");
                    break;
                case ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE:
                    details.append ("<" + "i" + ">" + "SERVICE" + "</" + "i" + ">");
                    break;
                case ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND:
                    details.append ("<" + "i" + ">" + "BACKGROUND" + "</" + "i" + ">");
                    break;
                default:
                    details.append ("<" + "i" + ">" + "EMPTY" + "</" + "i" + ">");
                    break;
            }
            details.append ("<" + "br" + ">");

            details.append ("<" + "b" + ">" + r.getString (R.string.packagex) + ":\t\t" + "</" + "b" + ">");
            // A separate try, so a missing package name still leaves the details above it in
            // place.
            try {
                details.append (pe.processInfo.pkgList [0]);
            } catch (Exception 
                    ee) {
                        ee.printStackTrace ();
            }
            details.append ("<" + "br" + ">");

            txtViewDetails.setText (Html.fromHtml (details.toString ()));

        } catch (Exception ee) {
            ee.printStackTrace ();
            txtPn.setText ("");
            txtPkg.setText ("");
            txtViewDetails.setText ("");
        }

        // alternate row colours by group
        if ((groupPosition / 2) * 2 != groupPosition) {
            // For example, group 3 gives 3/2*2 = 2, which is not 3, so it gets dark gray; group 2
            // gives 2 and gets black.
            convertView.setBackgroundColor (Color.DKGRAY);
        } else {
            convertView.setBackgroundColor (Color.BLACK);
        }

        return convertView;
    }

    /**
     * Matches getChild, which returns one entry per group.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return processes.get (groupPosition);
    }

    public int getGroupCount() {
        return processes.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            final LayoutInflater factory = taskManager.getLayoutInflater();
            convertView = factory.inflate (R.layout.task_item, parent, false);
        }

        final ImageView iconView = (ImageView) convertView.findViewById (R.id.img_proc_icon);
        final TextView textPn = (TextView) convertView.findViewById (R.id.txt_proc_name);
        final TextView textMem = (TextView) convertView.findViewById (R.id.txt_mem);
        final TextView textCpu = (TextView) convertView.findViewById (R.id.txt_cpu);
        // cpuload belongs to the activity, not the row, so every group redraw rewrites the overall
        // load label.
        final TextView textCpuLoad = (TextView) taskManager.findViewById (R.id.cpuload);

        try {
            final ProcessEntry pe = (ProcessEntry) processes.get (groupPosition);

            textPn.setText (pe.customLabel != null ? pe.customLabel : pe.processInfo.processName);
            textPn.setTypeface (Typeface.DEFAULT, Typeface.NORMAL);

            iconView.setImageDrawable (pe.icon);
            textMem.setText (pe.memoryText);

            // The share is this process's CPU ticks since the last sample over all ticks in that
            // interval, and the first sample (prevCpuTime 0) shows 0. For example, 30 of 200 ticks
            // gives 30*100/200 = 15.
            final long t = pe.prevCpuTime == 0 ? 0 : pe.cpuTime - pe.prevCpuTime;
            long percent = taskManager.cpuTotalDelta == 0 ? 0 : (t * 100) / taskManager.cpuTotalDelta;

            // Clamped to 0..100 because the two deltas come from separate readings and their ratio
            // can fall outside that range.
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }
            textCpu.setText (String.valueOf (percent));
            textCpuLoad.setText (String.valueOf (taskManager.cpuUsage) + "%");

        } catch (Exception ee) {
            textPn.setText ("");
            iconView.setImageDrawable (null);
            textMem.setText ("");
            textCpu.setText ("");
            textCpuLoad.setText ("");
        }

        if ((groupPosition / 2) * 2 != groupPosition) {
            convertView.setBackgroundColor (Color.DKGRAY);
        } else {
            convertView.setBackgroundColor (Color.BLACK);
        }

        return convertView;
    }

    /**
     * Ids are only positions and shift when the list changes, so they are not stable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }
}
