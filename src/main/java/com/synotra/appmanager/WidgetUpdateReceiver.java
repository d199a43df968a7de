/*
 * Refreshes the home-screen widget when a battery broadcast arrives, showing battery level, free
 * internal storage and free SD-card space. The views are pushed through AppWidgetManager to the
 * ASIWidget provider. SD space is first read from primary external storage. It is then replaced
 * when a /proc/mounts line contains one of DashBoard.externalSdPaths. Sizes are megabytes cut to
 * two decimals.
 */
package com.synotra.appmanager;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.StatFs;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

class WidgetUpdateReceiver extends BroadcastReceiver {

    final WidgetBatteryReceiver receiver;

    WidgetUpdateReceiver (WidgetBatteryReceiver a_receiver) {
        super ();
        receiver = a_receiver;
    }

    public void updateWidget (Context a_context, int a_percent) {
        final RemoteViews updateViews = new RemoteViews (a_context.getPackageName (), R.layout.widget);

        updateViews.setTextViewText (R.id.wbatt, a_percent + "%");

        final File dataDirectory = Environment.getDataDirectory ();
        final StatFs dataStat = new StatFs (dataDirectory.getPath ());
        // Available blocks times block size gives free bytes, and dividing by 1048576 gives
        // megabytes. Float math keeps the product from overflowing int on large volumes.
        final float dataFreeMb = ((float) dataStat.getAvailableBlocks ())
            * ((float) dataStat.getBlockSize ())
            / 1048576f;
        // Cuts to two decimals without rounding, for example 1234.5678 MB becomes 123456 and then
        // 1234.56.
        final float dataFree = ((float) ((int) (dataFreeMb * 100f))) / 100f;

        updateViews.setTextViewText (R.id.wstorage, dataFree + "\n" + "MB");

        // When isStorageEmulated reports true on SDK 11 and up, primary external storage is shown
        // as NA.
        if (DashBoard.sdkVersion >= 11 && ScreenCompat.isStorageEmulated ()) {
            updateViews.setTextViewText (R.id.wsdcard, "NA");
        } else {

            try {
                final File sdDirectory =
                    Environment.getExternalStorageDirectory ();
                final StatFs sdStat = new StatFs (sdDirectory.getPath ());
                final float sdFreeMb = ((float) sdStat.getAvailableBlocks ())
                    * ((float) sdStat.getBlockSize ())
                    / 1048576f;

                final float sdFree = ((float) ((int) (sdFreeMb * 100f))) / 100f;
                // Zero free space is shown as NA, and so is any StatFs failure in the catch.
                if (sdFree == 0) {
                    updateViews.setTextViewText (R.id.wsdcard, "NA");
                } else {
                    updateViews.setTextViewText (R.id.wsdcard, sdFree + "\n" + "MB");
                }
            } catch (Exception ee) {
                updateViews.setTextViewText (R.id.wsdcard, "NA");
            }
        }

        String externalSdPath = null;

        try {
            final FileReader fr = new FileReader ("/proc/mounts");
            final BufferedReader br = new BufferedReader (fr);
            String line = null;

            line = br.readLine ();

            // Stops at the first mount line that matches. Within a line, the break takes the first
            // matching entry, so the order of externalSdPaths decides between several matches.
            while (line != null && externalSdPath == null) {

                for (int i = 0; i < DashBoard.externalSdPaths.length; i++) {
                    if (line.contains (DashBoard.externalSdPaths [i])) {
                        externalSdPath = DashBoard.externalSdPaths [i];
                        break;
                    }
                }

                line = br.readLine ();
            }
            br.close ();
        } catch (Exception e) {
            // fallThrough
        }

        // A found path replaces the earlier wsdcard text, even an NA; if StatFs fails there, the
        // earlier text stays.
        if (externalSdPath != null) {

            try {
                final StatFs sdStat = new StatFs (externalSdPath);
                final float sdFreeMb = ((float) sdStat.getAvailableBlocks ())
                    * ((float) sdStat.getBlockSize ())
                    / 1048576f;

                final float sdFree = ((float) ((int) (sdFreeMb * 100f))) / 100f;
                updateViews.setTextViewText (R.id.wsdcard, sdFree + "\n" + "MB");

            } catch (Exception ee) {
            }
        }

        final ComponentName provider =
            new ComponentName (a_context, ASIWidget.class);
        AppWidgetManager.getInstance (a_context).updateAppWidget (provider, updateViews);
    }

    public void onReceive (Context a_context, Intent a_intent) {

        // Only battery-change broadcasts update the widget, and a missing level extra shows as 0%.
        if (a_intent.getAction ().equals (Intent.ACTION_BATTERY_CHANGED)) {
            final int charge = a_intent.getIntExtra (BatteryManager.EXTRA_LEVEL, 0);
            updateWidget (a_context, charge);
        }
    }
}
