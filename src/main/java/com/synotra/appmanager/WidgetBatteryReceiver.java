/*
 * Started service whose lifetime bounds one battery-change registration: onCreate registers a
 * WidgetUpdateReceiver built with this service, and onDestroy unregisters that same instance.
 */
package com.synotra.appmanager;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps a WidgetUpdateReceiver registered for battery changes while it runs.
 */
public class WidgetBatteryReceiver extends Service {

	WidgetUpdateReceiver updateReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		updateReceiver = new WidgetUpdateReceiver(this);
		// The battery broadcast is sticky, so the widget is drawn at once.
		registerReceiver(updateReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Binding is not offered; the service runs only through startService.
		return null;
	}
}
