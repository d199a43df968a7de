/*
 * Click listener that forwards every click to SystInfos.openUsageStats on the activity given at
 * construction.
 */
package com.synotra.appmanager;

import android.view.View;
import android.view.View.OnClickListener;

class UsageStatsClickListener implements OnClickListener {
    final SystInfos systInfos;

    UsageStatsClickListener(SystInfos activity) {
        systInfos = activity;
    }

    public void onClick(View b) {
        systInfos.openUsageStats();
    }
}
