/*
 * One Robolectric test of the home-screen widget. It registers storage figures and a battery
 * level, and it replaces AppWidgetManager's service with a proxy that keeps each RemoteViews
 * pushed for ASIWidget. It then creates the widget, runs the WidgetBatteryReceiver service that
 * this starts, and inflates the last pushed views to read their texts. A new battery level must
 * redraw them, and disabling the widget must stop that service.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.android.internal.appwidget.IAppWidgetService;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest extends AppTestSupport {

	final Application app = RuntimeEnvironment.getApplication();

	void battery(final int level) {
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		// idle() lets receivers on the main looper handle the broadcast before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void widgetShowsBatteryAndFreeStorageAndFollowsBatteryChanges() {
		// 4096-byte blocks: 25600 available is 100 MB internal, 51200 is 200 MB on the SD card
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 25600, 25600);
		// 25600 × 4096 = 104857600 bytes, which is 100 × 1024 × 1024 and is shown as "100.0\nMB";
		// the card's 51200 blocks give 200.0 MB. External storage is marked as not emulated before
		// its figures are registered.
		ShadowEnvironment.setIsExternalStorageEmulated(false);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 51200, 51200);
		battery(80);

		// the home screen's side: it receives what the app draws for its widgets
		final List<RemoteViews> drawn = new ArrayList<RemoteViews>();
		// Every call to the proxy returns null, which only methods returning void or an object
		// accept. updateAppWidgetProvider carries the provider's ComponentName first and then the
		// RemoteViews.
		ReflectionHelpers.setField(AppWidgetManager.getInstance(app), "mService", Proxy.newProxyInstance(
				IAppWidgetService.class.getClassLoader(), new Class<?>[] {IAppWidgetService.class}, (proxy, method, args) -> {
					if (method.getName().equals("updateAppWidgetProvider")
							&& ((ComponentName) args[0]).getClassName().equals(ASIWidget.class.getName())) {
						drawn.add((RemoteViews) args[1]);
					}
					return null;
				}));
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(ASIWidget.class, R.layout.widget);
		final Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WidgetBatteryReceiver.class.getName(), started.getComponent().getClassName());
		Robolectric.buildService(WidgetBatteryReceiver.class, started).create();
		shadowOf(Looper.getMainLooper()).idle();

		final View shown = drawn.get(drawn.size() - 1).apply(app, null);
		assertEquals("80%", text(shown, R.id.wbatt));
		assertEquals("100.0\nMB", text(shown, R.id.wstorage));
		assertEquals("200.0\nMB", text(shown, R.id.wsdcard));

		battery(55);
		assertEquals("55%", text(drawn.get(drawn.size() - 1).apply(app, null), R.id.wbatt));

		new ASIWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(WidgetBatteryReceiver.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
