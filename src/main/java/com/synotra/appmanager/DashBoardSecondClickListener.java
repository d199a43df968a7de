package com.synotra.appmanager;

import android.view.View;

class DashBoardSecondClickListener implements View.OnClickListener
{
    final DashBoard dashBoard;

    DashBoardSecondClickListener(DashBoard dashboard)
    {
        dashBoard = dashboard;
    }

    public void onClick(View v)
    {
        dashBoard.showBatteryStatsDialog();
    }
}
