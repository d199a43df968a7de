/*
 * View click handler that forwards every click to its DashBoard's showBatteryStatsDialog.
 */
package com.synotra.appmanager;

import android.view.View;

class DashBoardBatteryStatsClickListener implements View.OnClickListener
{
    final DashBoard dashBoard;

    DashBoardBatteryStatsClickListener(DashBoard dashboard)
    {
        dashBoard = dashboard;
    }

    public void onClick(View v)
    {
        dashBoard.showBatteryStatsDialog();
    }
}
