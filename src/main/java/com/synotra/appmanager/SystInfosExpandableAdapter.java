/*
 * Backs an expandable list with two parallel arrays on SystInfos: titles gives one group per
 * entry, and values gives the single child text under each group. Group and child rows both render
 * their string as HTML and alternate dark gray and black by group index, so a group and its child
 * share a color. A view is inflated only when no recycled view is passed in.
 */
package com.synotra.appmanager;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

public class SystInfosExpandableAdapter extends BaseExpandableListAdapter {
    final SystInfos systInfos;
    
    public SystInfosExpandableAdapter(SystInfos activity) {
        systInfos = activity;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every group has exactly one child, so childPosition is ignored and the group's value is
        // returned.
        return systInfos.values[groupPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group, a constant 0 is enough to tell children apart within a group.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = systInfos.getLayoutInflater();
            v = vi.inflate(R.layout.syst_details, parent, false);
        }
        
        TextView details = (TextView)v.findViewById(R.id.systDetails);
        // values is read at bind time, so text written later, such as the battery slot, appears
        // when the list next redraws.
        details.setText(Html.fromHtml(systInfos.values[groupPosition]));
        
        // groupPosition / 2 * 2 rounds down to even, so odd positions get dark gray and even ones
        // black: 3 / 2 * 2 = 2, which differs from 3.
        if (groupPosition / 2 * 2 != groupPosition) {
            v.setBackgroundColor(Color.DKGRAY);
            
        } else {
            v.setBackgroundColor(Color.BLACK);
        }

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {           
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return systInfos.titles[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // titles sets the group count, so values must be at least as long or the child lookups
        // throw for the extra groups.
        return systInfos.titles.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, which match the stable ids promised below only while titles
        // keeps its order.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = systInfos.getLayoutInflater();
            v = vi.inflate(R.layout.syst_groups, parent, false);
        }
        
        TextView title = (TextView)v.findViewById(R.id.systGroups);
        title.setText(Html.fromHtml(systInfos.titles[groupPosition]));
        
        if (groupPosition / 2 * 2 != groupPosition) {
            v.setBackgroundColor(Color.DKGRAY);
            
        } else {
            v.setBackgroundColor(Color.BLACK);
        }

        return v;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
