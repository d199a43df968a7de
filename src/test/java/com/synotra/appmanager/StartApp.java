/*
 * One test sets a fixed device state and then walks the main window and each tab in turn. Before
 * each shot, settle lets background work finish; screenshot then draws the current decor view into
 * a bitmap and writes it as a PNG under SCREENSHOTS. Each tab activity is built separately from
 * its spec's intent, so every screenshot shows a freshly set-up activity. Files are named after
 * the tab, so a new run overwrites the old shots.
 */
package com.synotra.appmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start (run by run-app.sh, not by the test run): launches SystemInfoActivity
 * from the manifest as a launcher would, shows each tab's activity from its tab spec in turn (the
 * host's TabHost starts none) and saves a screenshot of the main window and of each tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Relative, so it lands under the directory the run starts in.
	 */
	static final File SCREENSHOTS = new File("target/screenshots");

	@Test
	public void start() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// the device's side: this app's own running process, and its battery
		final ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName(), (int) ProcessHandle.current().pid(), new String[] {app.getPackageName()});
		// The only running process is the host JVM's own pid, under the app's package name.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(own));
		// Sent sticky, so receivers registered later still get it: 100 of 100, status full.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
		// Created before the first file is written.
		SCREENSHOTS.mkdirs();

		// The manifest's launcher intent, so the start goes through the declared main entry.
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity main = Robolectric.buildActivity(SystemInfoActivity.class, launch).setup().get();
		// Lets results from the activity's threads reach the views before the first shot.
		settle(main);
		screenshot(main, "main");
		final TabHost tabs = ((SystemInfoActivity) main).getTabHost();
		final String[][] tabNames = {{"tab0", "dashboard"}, {"tab1", "system"}, {"tab2", "tasks"}, {"tab4", "apps"}, {"tab5", "logs"}};
		for (String[] tab : tabNames) {
			final Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tab[0])).getContentAsIntent();
			@SuppressWarnings("unchecked")
			final Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			settle(activity);
			// For an expandable list, the first group is opened and the activity settled again so
			// the shot shows its children.
			if (activity instanceof android.app.ExpandableListActivity) {
				((android.app.ExpandableListActivity) activity).getExpandableListView().expandGroup(0);
				settle(activity);
			}
			screenshot(activity, tab[1]);
		}
	}

	/** Lets the activity's threads and the echo servers answer. */
	static void settle(final Activity activity) throws InterruptedException {
		// Thirty rounds of draining the main looper and sleeping 100 ms, about three seconds in
		// all, let results posted from other threads reach the views.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
	}

	static void screenshot(final Activity activity, final String name) throws Exception {
		final View root = activity.getWindow().getDecorView();
		// Sized from the laid-out decor view; createBitmap throws if either side is 0.
		final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		final File file = new File(SCREENSHOTS, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Prints where each shot went, since the run leaves only these files behind.
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
