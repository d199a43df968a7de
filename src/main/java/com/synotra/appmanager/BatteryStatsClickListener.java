/*
 * Click listener that hands any click to SystInfos.showBatteryStats, ignoring which view was
 * clicked.
 */
package com.synotra.appmanager;

import android.view.View;
import android.view.View.OnClickListener;

class BatteryStatsClickListener implements OnClickListener  {
    final SystInfos systInfos;
    
    BatteryStatsClickListener(SystInfos activity) {
        systInfos = activity;
    }
    
    public void onClick(View b) {
        systInfos.showBatteryStats();
    }
}
