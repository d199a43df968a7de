/*
 * Static helpers the Robolectric tests inherit. They poll the main looper until a condition holds,
 * read text views, fetch the latest alert dialog and press its buttons. They also register intent
 * resolutions with the shadow PackageManager, launch a separate Java process and prepare the
 * storage folder.
 */
package com.synotra.appmanager;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared steps of the app's tests. */
abstract class AppTestSupport {

	/** Runs the main looper until the condition holds, giving the app's threads time to post. */
	static void waitFor(final Callable<Boolean> condition) throws Exception {
		// At most 300 rounds of looper idle plus a 50 ms sleep, about 15 seconds, then one last
		// check that fails the test if it is still false.
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out", condition.call());
	}

	static String text(final View root, final int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Starts one of the stand-in servers in stubs/ and waits for its ready line. */
	static Process startStub(final String... args) throws Exception {
		final String[] command = new String[args.length + 1];
		command[0] = System.getProperty("java.home") + "/bin/java";
		System.arraycopy(args, 0, command, 1, args.length);
		// The child runs on the same Java installation as the tests, with args passed unchanged;
		// stderr is merged into stdout, so an error printed at start-up becomes the line shown in
		// the assertion.
		final Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		final String ready = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		// readLine blocks until the child prints a line or exits; the caller owns the returned
		// process and must end it.
		assertTrue("stub did not start: " + ready, ready != null && ready.contains("80"));
		return process;
	}

	/** Makes an activity of the device answer the intent. */
	static void resolves(final Intent intent, final String packageName, final String activityName) {
		final ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		// Robolectric's package manager then resolves an equal intent to this activity.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** Presses a dialog button; the dialog handles the press on the main looper. */
	static void click(final AlertDialog dialog, final int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's storage path, which the export and save jobs write under. */
	static File sdcardFolder() {
		final File folder = new File("/sdcard/AndroidSystemInfo");
		// A plain file at that path would make mkdirs fail, so it is deleted first.
		if (folder.isFile()) {
			folder.delete();
		}
		folder.mkdirs();
		return folder;
	}
}
