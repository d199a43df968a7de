/*
 * Robolectric tests of the application list. Each test registers three packages with the shadow
 * package manager and starts ApplicationManager. It then waits, through start and waitFor, until
 * the loader and the label and size scans have filled the adapter. Tests read rows through the
 * adapter's group and child views and drive the options menu, the sort and filter dialogs and the
 * detail row's buttons. They check the shown order, the saved preferences, started intents, toasts
 * and the manifest HTML.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApplicationManagerTest extends AppTestSupport {

	static final long MB = 1024 * 1024;
	final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Registers one package with version 2.0 and code 20, the INTERNET permission, one activity
	 * named after the package plus ".Main", and the given size as its code size; FLAG_INSTALLED is
	 * always added to the flags.
	 */
	void install(final String packageName, final String label, final int flags, final String sourceDir, final long size) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "2.0";
		info.versionCode = 20;
		info.requestedPermissions = new String[] {"android.permission.INTERNET"};
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.processName = packageName + ":core"; // a process of its own, as many apps have
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
		info.applicationInfo.sourceDir = sourceDir;
		final ActivityInfo main = new ActivityInfo();
		main.name = packageName + ".Main";
		main.packageName = packageName;
		main.applicationInfo = info.applicationInfo;
		info.activities = new ActivityInfo[] {main};
		final PackageStats stats = new PackageStats(packageName);
		stats.codeSize = size;
		shadowOf(app.getPackageManager()).addPackage(info, stats);
	}

	@Before
	public void apps() throws Exception {
		// One app per filter kind: game is a user app whose apk is a real temporary file, tool is
		// system-flagged, and sd is a user app under /mnt/asec, which the SD card filter and
		// detail text pick up; sizes 4, 1 and 2 MB give the size order game, sd, tool.
		install("com.example.game", "Game", 0, File.createTempFile("game", ".apk").getPath(), 4 * MB);
		install("com.example.tool", "Tool", ApplicationInfo.FLAG_SYSTEM, "/system/app/Tool.apk", 1 * MB);
		install("com.example.sd", "Sd", 0, "/mnt/asec/com.example.sd-1/pkg.apk", 2 * MB);
	}

	ApplicationManager start() throws Exception {
		// setup takes the activity through create, start and resume, so loading has already begun.
		final ApplicationManager manager = Robolectric.buildActivity(ApplicationManager.class).setup().get();
		// Done when the progress dialog field is null and every shown entry has both its label and
		// its size text.
		waitFor(() -> manager.progressDialog == null && sized(manager));
		return manager;
	}

	static boolean sized(final ApplicationManager manager) {
		for (Object entry : manager.appAdapter.entries) {
			if (((AppEntry) entry).sizeText == null || ((AppEntry) entry).label == null) {
				return false;
			}
		}
		// An empty list counts as not done, so the wait cannot pass before the loader has
		// delivered anything.
		return !manager.appAdapter.entries.isEmpty();
	}

	static List<String> shownPackages(final ApplicationManager manager) {
		final List<String> packages = new ArrayList<String>();
		for (Object entry : manager.appAdapter.entries) {
			packages.add(((AppEntry) entry).info.packageName);
		}
		return packages;
	}

	View details(final ApplicationManager manager, final String packageName) {
		final int position = shownPackages(manager).indexOf(packageName);
		// Child 0 of the package's group is its detail row; indexOf gives -1 for a package that is
		// not shown.
		return manager.appAdapter.getChildView(position, 0, true, null, manager.getExpandableListView());
	}

	@Test
	public void listsAppsWithLabelVersionSizeAndDetails() throws Exception {
		// the store that installed the game has since been removed
		app.getPackageManager().setInstallerPackageName("com.example.game", "com.example.store");
		final ApplicationManager manager = start();
		// The default is name order, ascending; the app under test is installed too and falls
		// between Sd and Tool by its label.
		assertEquals(List.of("com.example.game", "com.example.sd", "com.synotra.appmanager", "com.example.tool"),
				shownPackages(manager));
		final View row = manager.appAdapter.getGroupView(0, false, null, manager.getExpandableListView());
		assertEquals("Game", text(row, R.id.app_name));
		assertEquals(app.getString(R.string.versionname) + ": 2.0", text(row, R.id.app_version));
		assertTrue(text(row, R.id.app_size).endsWith("MB"));

		final String shown = text(details(manager, "com.example.game"), R.id.appDetails);
		assertTrue(shown, shown.contains("2.0 " + app.getString(R.string.versioncode) + ": 20"));
		assertTrue(shown.contains("android.permission.INTERNET"));
		// The installer's name is still shown although no package of that name is installed.
		assertTrue(shown.contains("com.example.store"));
		assertTrue(shown.contains(app.getString(R.string.installdate)));
		assertTrue(text(details(manager, "com.example.sd"), R.id.appDetails).contains(app.getString(R.string.apponsdcard)));
	}

	@Test
	public void filterKeepsTheChosenKindAndIsKept() throws Exception {
		final ApplicationManager manager = start();
		// Menu item 2 is DIALOG_FILTER and choice 1 is system apps, which leaves only the
		// system-flagged tool.
		shadowOf(manager).clickMenuItem(2);
		shadowOf(latestDialog()).clickOnItem(1);
		waitFor(() -> sized(manager) && shownPackages(manager).equals(List.of("com.example.tool")));

		// A new activity reads the saved filter back, so it starts filtered; choice 3 then leaves
		// only the app under /mnt/asec.
		final ApplicationManager restarted = start();
		assertEquals(1, restarted.filterMode);
		assertEquals(List.of("com.example.tool"), shownPackages(restarted));
		shadowOf(restarted).clickMenuItem(2);
		shadowOf(latestDialog()).clickOnItem(3);
		waitFor(() -> shownPackages(restarted).equals(List.of("com.example.sd")));
	}

	@Test
	public void sortBySizeAndAgainReverses() throws Exception {
		final ApplicationManager manager = start();
		// Menu item 1 is DIALOG_SORT and choice 1 is size; the first pick lists the largest first,
		// 4, 2 and 1 MB, then the app under test.
		shadowOf(manager).clickMenuItem(1);
		final AlertDialog sort = latestDialog();
		shadowOf(sort).clickOnItem(1);
		waitFor(() -> shownPackages(manager).equals(
				List.of("com.example.game", "com.example.sd", "com.example.tool", "com.synotra.appmanager")));
		// Picking the same key again on the kept dialog reverses the order.
		shadowOf(sort).clickOnItem(1);
		waitFor(() -> shownPackages(manager).equals(
				List.of("com.synotra.appmanager", "com.example.tool", "com.example.sd", "com.example.game")));
		// The size key survives a restart; the direction is not checked.
		assertEquals(1, start().sortBy);
	}

	@Test
	public void startAppStartsTheLauncherActivityOrToasts() throws Exception {
		// Only the game gets a launcher activity, so the tool's start button has nothing to open
		// and a toast is shown instead.
		resolves(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.example.game", "com.example.game.Main");
		final ApplicationManager manager = start();
		// The detail row's name field shows the process name set in install, not the package name.
		assertEquals("com.example.game:core", text(details(manager, "com.example.game"), R.id.appname));
		details(manager, "com.example.game").findViewById(R.id.startApp).performClick();
		assertEquals("com.example.game.Main", shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

		details(manager, "com.example.tool").findViewById(R.id.startApp).performClick();
		assertNull(shadowOf(manager).getNextStartedActivity());
		assertEquals(app.getString(R.string.error_start_app), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageAndMarketStartTheirScreens() throws Exception {
		final Intent appDetails = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
				Uri.fromParts("package", "com.example.game", null));
		// With the settings details screen resolvable, the manage button opens it with the
		// package's URI.
		resolves(appDetails, "com.android.settings", "AppDetails");
		final ApplicationManager manager = start();
		final View detail = details(manager, "com.example.game");

		detail.findViewById(R.id.manageApp).performClick();
		assertEquals("package:com.example.game", shadowOf(manager).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.market).performClick();
		// The market intent is not started itself; it is carried in EXTRA_INTENT of the started
		// one.
		final Intent market = shadowOf(manager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://search?q=pname:com.example.game", market.getDataString());
	}

	@Test
	public void manifestViewShowsThePackagesManifest() throws Exception {
		final ApplicationManager manager = start();
		details(manager, "com.example.game").findViewById(R.id.androidmanifest).performClick();
		final AlertDialog dialog = latestDialog();
		assertEquals("com.example.game", shadowOf(dialog).getTitle());
		// The dialog's view is a WebView whose last loadDataWithBaseURL holds the AppInfoBuilder
		// HTML, in which each heading is followed directly by its first entry.
		final String html = shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("<h4>uses-permission</h4>android.permission.INTERNET"));
		assertTrue(html.contains("<h4>activity</h4>com.example.game.Main"));
		assertTrue(html.contains("<b>versionCode:</b> 20"));
	}

	@Test
	public void uninstallAsksThenStartsDeleteOrToastsWhenNothingHandlesIt() throws Exception {
		final ApplicationManager manager = start();
		details(manager, "com.example.game").findViewById(R.id.uninstall).performClick();
		// While nothing resolves ACTION_DELETE, confirming starts no activity and shows the
		// uninstall_failed toast.
		click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(manager).getNextStartedActivity());
		assertEquals(app.getString(R.string.uninstall_failed), ShadowToast.getTextOfLatestToast());

		final Intent delete = new Intent(Intent.ACTION_DELETE, Uri.parse("package:com.example.game"));
		// Once the delete intent is resolvable, confirming starts it with the package URI.
		resolves(delete, "com.android.packageinstaller", "Uninstaller");
		details(manager, "com.example.game").findViewById(R.id.uninstall).performClick();
		final AlertDialog confirm = latestDialog();
		assertEquals("com.example.game", shadowOf(confirm).getTitle());
		click(confirm, AlertDialog.BUTTON_POSITIVE);
		final Intent started = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, started.getAction());
		assertEquals("package:com.example.game", started.getDataString());
	}
}
