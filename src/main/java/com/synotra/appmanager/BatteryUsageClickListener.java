/*
 * Handles a choice in the dashboard's battery dialog by opening a system settings screen by
 * explicit class name: item 0 opens the power usage summary and item 1 the battery history. Any
 * other index builds the intent but starts nothing.
 */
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

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        switch (which)
        {
        case 0:
            intent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
            // A settings class may be absent on a given device, so any failure to start is logged
            // and reported with a short toast instead of crashing.
            try
            {
                dashBoard.startActivity(intent);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                Toast.makeText(dashBoard, R.string.notavailable, Toast.LENGTH_SHORT).show();
            }
            break;

        case 1:
            intent.setClassName("com.android.settings", "com.android.settings.battery_history.BatteryHistory");
            try
            {
                dashBoard.startActivity(intent);
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
                Toast.makeText(dashBoard, R.string.notavailable, Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }
}
