/*
 * Builds an HTML battery summary from a battery broadcast (a status heading or an overheat
 * warning, then charge level, technology, temperature in both scales and voltage) and stores it in
 * the battery slot of the SystInfos values array. The receiver unregisters itself on the first
 * broadcast it gets, so each registration yields one reading. Labels come from the activity's
 * string resources, and the resulting text is later rendered as HTML by the list adapter.
 */
package com.synotra.appmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.BatteryManager;

class BatteryInfoReceiver extends BroadcastReceiver {
    final SystInfos systInfos;
    
    BatteryInfoReceiver(SystInfos activity) {
        systInfos = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent batteryIntent) {
        Resources r = systInfos.getResources();

        try {
            // Unregistering first makes this a one-shot reading; if the receiver is no longer
            // registered, the exception is caught and the summary is still built.
            context.unregisterReceiver(this);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        StringBuffer detailsb = new StringBuffer();
        // Each missing extra reads as -1, which the code below treats as unknown.
        int rawlevel = batteryIntent.getIntExtra("level", -1);
        int scale = batteryIntent.getIntExtra("scale", -1);
        int status = batteryIntent.getIntExtra("status", -1);
        int health = batteryIntent.getIntExtra("health", -1);
        int level = -1; // percentage, or -1 for unknown
        // Level is rounded down to a percentage of scale: raw 45 with scale 50 gives 90. A missing
        // level or a scale of 0 leaves -1, so no division by zero can happen.
        if (rawlevel >= 0 && scale > 0) {
            level = (rawlevel * 100) / scale;
        }
        // The extra is in tenths of a degree: 287 becomes 28.7, and a missing extra (-1) becomes -0.1.
        float celsiusTemp = batteryIntent.getIntExtra("temperature", -1) / 10f;
        
        // An overheat health replaces the status heading with a warning. Otherwise, a status
        // outside the five listed values adds no heading line.
        switch(health) {
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                detailsb.append("<b><u>" + r.getString(R.string.warning) + "!</u> : </b>" + r.getString(R.string.batteryhot) + "<br>");
                break;
                
            default:
                switch(status) {
                    case BatteryManager.BATTERY_STATUS_CHARGING:
                        detailsb.append("<b><u>" + r.getString(R.string.charginginprogress) + "...</u></b><br>");
                        break;
                        
                    case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        detailsb.append("<b><u>" + r.getString(R.string.discharging) + "...</u></b><br>");
                        break;
                        
                    case BatteryManager.BATTERY_STATUS_FULL:
                        detailsb.append("<b><u>" + r.getString(R.string.batteryfull) + "</u></b><br>");
                        break;
                        
                    case BatteryManager.BATTERY_STATUS_UNKNOWN:
                        detailsb.append("<b><u>" + r.getString(R.string.nobattery) + "</u></b><br>");
                        break;
                        
                    case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                        detailsb.append("<b><u>" + r.getString(R.string.notcharging) + "...</u></b><br>");
                        break;
                }
                break;
        }
            
        detailsb.append("<b><u>" + r.getString(R.string.level) + "</u> : </b>" + level + " %<br>");
        detailsb.append("<b><u>" + r.getString(R.string.technology) + "</u> : </b>" + batteryIntent.getStringExtra("technology") + "<br>");
        // Fahrenheit is celsius times 1.8 plus 32, so 28.7 °C shows as about 83.66 °F.
        detailsb.append("<b><u>" + r.getString(R.string.temperature) + "</u> : </b>" + celsiusTemp + " \u00b0C (" + (celsiusTemp * 1.8f + 32) + "\u00b0F)<br>");
        detailsb.append("<b><u>" + r.getString(R.string.voltage) + "</u> : </b>" + batteryIntent.getIntExtra("voltage", -1) + " mV<br>");                                                   

        // The battery slot of values holds the battery text that the adapter shows.
        systInfos.values[systInfos.batteryGroup] = detailsb.toString();
    }
}
