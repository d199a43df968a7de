/*
 * Opens a system settings screen for the picked dialog item by explicit component in the settings
 * package: index 0 opens the power usage summary and index 1 opens the battery history. Any other
 * index does nothing.
 */
package com.synotra.appmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class PowerUsageDialogListener implements DialogInterface.OnClickListener {
    final SystInfos systInfos;

    PowerUsageDialogListener(SystInfos activity) {
        systInfos = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        switch (which) {
            case 0:
                intent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
                try {
                    // startActivity throws when the component is absent on the device. The catch
                    // turns that into a short not-available toast.
                    systInfos.startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(systInfos, R.string.notavailable, Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                intent.setClassName("com.android.settings", "com.android.settings.battery_history.BatteryHistory");
                try {
                    // Same fallback as above: a missing battery history screen shows the toast
                    // instead of crashing.
                    systInfos.startActivity(intent);
                } catch (Exception e2) {
                    Toast.makeText(systInfos, R.string.notavailable, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
