/*
 * Every widget update starts the WidgetBatteryReceiver service, and removal of the last widget
 * stops it, so the service runs as long as a widget is on the home screen.
 */
package com.synotra.appmanager;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget. The battery broadcast reaches only receivers registered in code, so a
 * service (WidgetBatteryReceiver) holds the receiver that redraws the widget.
 */
public class ASIWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// Starting a running service does not create it again, so repeated updates leave a single
		// receiver registered; the widget ids are not used.
		context.startService(new Intent(context, WidgetBatteryReceiver.class));
	}

	@Override
	public void onDisabled(final Context context) {
		context.stopService(new Intent(context, WidgetBatteryReceiver.class));
	}
}
