package com.synotra.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class BatteryUsageClickListener implements DialogInterface.OnClickListener
{
    final DashBoard dashBoard;

    BatteryUsageClickListener(DashBoard dashboard)
    {
        dashBoard = dashboard;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        switch (i)
        {
        case 0:
            intent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
            try
            {
                dashBoard.startActivity(intent);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                Toast.makeText(dashBoard, R.string.notavailable, 0).show();
            }
            break;

        case 1:
            intent.setClassName("com.android.settings", "com.android.settings.battery_history.BatteryHistory");
            try
            {
                dashBoard.startActivity(intent);
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
                Toast.makeText(dashBoard, R.string.notavailable, 0).show();
            }
            break;
        }
    }
}
