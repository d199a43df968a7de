/*
 * Checks what SystemInfoActivity does on launch and from its menus: tab setup, applying saved
 * orientation and language, the what's-new, pro and bug-report prompts, the settings screen, the
 * about items and the news check. One stub news server, fed from a temp file, runs for the whole
 * class. Each test launches one or more fresh activities with launch() and reads the dialogs
 * shown, the intents started and the activity's own SharedPreferences file. That file keeps launch
 * counts and version marks across launches within a test. ShadowDialog.reset between launches
 * limits shownTitles to the latest launch. A launch replaces the default uncaught exception
 * handler, so the handler is saved and restored around every test.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.widget.TabHost;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest extends AppTestSupport {

	/**
	 * Static, so one server serves every test; it is started and stopped once for the class.
	 */
	static Process newsServer;
	static File newsFile;
	final Application app = RuntimeEnvironment.getApplication();
	Thread.UncaughtExceptionHandler previousHandler;

	@BeforeClass
	public static void startNewsServer() throws Exception {
		newsFile = File.createTempFile("news", ".txt");
		// One news line. The tests rely on its 3, read back as es.news.last, on com.example.other,
		// used in the market link, and on 5, the version the last test installs.
		Files.writeString(newsFile.toPath(), "ES;3;0;New app;Other App;com.example.other;5\n");
		// The file's path is passed on, so the server answers with this line.
		newsServer = startStub("stubs/NewsServer.java", newsFile.getPath());
	}

	@AfterClass
	public static void stopNewsServer() {
		newsServer.destroy();
	}

	@Before
	public void keepHandler() {
		// A launch installs its own default handler, which hands errors on to the one it replaced.
		// Saving and restoring it stops one test's handler from chaining into the next.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(previousHandler);
	}

	SystemInfoActivity launch() {
		return Robolectric.buildActivity(SystemInfoActivity.class).setup().get();
	}

	/**
	 * This is the name Activity.getPreferences uses for this activity, so this reads the same file
	 * the activity writes.
	 */
	SharedPreferences activityPrefs() {
		return app.getSharedPreferences("SystemInfoActivity", Context.MODE_PRIVATE);
	}

	/**
	 * A launch can show several dialogs, so titles are collected from every shown dialog, not just
	 * the latest.
	 */
	List<String> shownTitles() {
		final List<String> titles = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			titles.add(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()));
		}
		return titles;
	}

	@Test
	public void launchOpensFiveTabsAppliesSettingsLoadsTheAdAndCountsTheLaunch() {
		// "0" is the value of SCREEN_ORIENTATION_LANDSCAPE. Both settings are written before the
		// launch because they are applied when the activity starts.
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("orientation_preference", "0").putString("language_preference", "fr").commit();
		final SystemInfoActivity activity = launch();

		final TabHost tabs = activity.getTabHost();
		// The tags jump from tab2 to tab4; each position pairs a tag with the activity its spec
		// must start.
		final String[] tags = {"tab0", "tab1", "tab2", "tab4", "tab5"};
		final Class<?>[] activities = {DashBoard.class, SystInfos.class, TaskManager.class,
				ApplicationManager.class, LogViewer.class};
		for (int i = 0; i < tags.length; i++) {
			// The spec's content is read back as the intent it was built with; Robolectric's
			// TabHost starts no activity itself.
			final Intent intent = shadowOf(shadowOf(tabs).getSpecByTag(tags[i])).getContentAsIntent();
			assertEquals(activities[i].getName(), intent.getComponent().getClassName());
		}
		final Intent dashboard = shadowOf(shadowOf(tabs).getSpecByTag("tab0")).getContentAsIntent();
		// Building the dashboard from the tab's intent shows that the intent starts it and that
		// its layout inflates.
		assertNotNull(Robolectric.buildActivity(DashBoard.class, dashboard).setup().get().findViewById(R.id.batterylayout));

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals("fr", activity.getBaseContext().getResources().getConfiguration().locale.getLanguage());
		assertTrue(ShadowLog.getLogsForTag("AdView").get(0).msg.contains("EMULATOR"));
		// The first launch counts 1 toward the news check.
		assertEquals(1, activityPrefs().getInt("es.news.count", 0));
	}

	@Test
	public void whatsNewShowsOnlyOnTheFirstLaunchAfterAnUpdate() {
		launch();
		assertTrue(shownTitles().contains(app.getString(R.string.whatsnew)));
		// The launch stores the version code it ran with, here 1. A second launch with that value
		// already stored skips the what's-new dialog.
		assertEquals(1, activityPrefs().getInt("last.app.launch.versioncode", -1));

		ShadowDialog.reset();
		launch();
		assertFalse(shownTitles().contains(app.getString(R.string.whatsnew)));
	}

	@Test
	public void proDialogDownloadOpensTheMarketAndIsNotAskedAgain() {
		final SystemInfoActivity activity = launch();
		// The pro prompt is the last dialog the first launch shows.
		final AlertDialog pro = latestDialog();
		assertEquals(app.getString(R.string.downloadasipro), shadowOf(pro).getTitle());

		click(pro, AlertDialog.BUTTON_POSITIVE);
		final Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The positive button opens the market page of the pro package.
		assertEquals("market://details?id=" + app.getString(R.string.pro_package), market.getDataString());

		ShadowDialog.reset();
		launch();
		assertFalse(shownTitles().contains(app.getString(R.string.downloadasipro)));
	}

	@Test
	public void proDialogCancelAsksAgainAndDontAskAgainStopsIt() {
		launch();
		// Negative postpones: the prompt comes back on the next launch.
		click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
		ShadowDialog.reset();
		launch();
		assertTrue(shownTitles().contains(app.getString(R.string.downloadasipro)));

		// Neutral stops the prompt for good: the next launch does not show it.
		click(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
		ShadowDialog.reset();
		launch();
		assertFalse(shownTitles().contains(app.getString(R.string.downloadasipro)));
	}

	@SuppressWarnings("deprecation")
	@Test
	public void settingsMenuOpensTheFourSettingsWhichTakeEffectAtTheNextLaunch() {
		final SystemInfoActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.settings);
		final Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

		final SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
		final ListPreference orientation = (ListPreference) settings.findPreference("orientation_preference");
		// Defaults before any change: orientation "5", an empty language, and both check boxes
		// off.
		assertEquals("5", orientation.getValue());
		assertEquals("", ((ListPreference) settings.findPreference("language_preference")).getValue());
		assertFalse(((CheckBoxPreference) settings.findPreference("opengl_preference")).isChecked());
		assertFalse(((CheckBoxPreference) settings.findPreference("camera_preference")).isChecked());

		// setValue persists the choice. Only the next launch applies it, which is what this
		// checks.
		orientation.setValue(String.valueOf(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launch().getRequestedOrientation());
	}

	@Test
	public void aboutItemsShowTheTextsAndStartTheirIntents() {
		final SystemInfoActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.about);
		final AlertDialog about = latestDialog();
		assertEquals(5, shadowOf(about).getItems().length);

		// Items 0 and 3 show text dialogs; items 1, 2 and 4 start mail, web and market intents.
		shadowOf(about).clickOnItem(0);
		assertEquals(app.getString(R.string.whatsnew), shadowOf(latestDialog()).getTitle());
		shadowOf(about).clickOnItem(3);
		assertEquals(app.getString(R.string.faq), shadowOf(latestDialog()).getTitle());
		shadowOf(about).clickOnItem(1);
		assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
		shadowOf(about).clickOnItem(2);
		assertEquals("http", shadowOf(activity).getNextStartedActivity().getData().getScheme());
		shadowOf(about).clickOnItem(4);
		assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
	}

	@Test
	public void crashIsSavedHandedOnAndMailedOrDeletedAtTheNextLaunch() {
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		// Set before launching, so the activity's handler hands the crash on to this list.
		Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));
		launch();
		final RuntimeException crash = new RuntimeException("boom");
		// Calls the handler directly instead of throwing, so the test thread carries on.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertEquals(crash, handedOn.get(0));
		// The crash is saved as exactly one .bugreport file in the app's files directory.
		assertEquals(1, app.getFilesDir().list((dir, name) -> name.endsWith(".bugreport")).length);

		ShadowDialog.reset();
		final SystemInfoActivity next = launch();
		// The bug prompt is the first dialog the next launch shows.
		final AlertDialog prompt = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(app.getString(R.string.bug_title), shadowOf(prompt).getTitle());
		// Sending wraps an ACTION_SEND that carries the report text in a chooser, and the report
		// file is then deleted.
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		final Intent chooser = shadowOf(next).getNextStartedActivity();
		final Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("boom"));
		assertEquals(0, app.getFilesDir().list((dir, name) -> name.endsWith(".bugreport")).length);

		// A second crash writes a new report for the third launch. There, declining starts nothing
		// but still deletes the file.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		ShadowDialog.reset();
		final SystemInfoActivity third = launch();
		click(((AlertDialog) ShadowDialog.getShownDialogs().get(0)), AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(third).getNextStartedActivity());
		assertEquals(0, app.getFilesDir().list((dir, name) -> name.endsWith(".bugreport")).length);
	}

	NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void seventhLaunchAsksTheNewsServerAndNotifiesANewerApp() throws Exception {
		// Six launches only raise the count; no request reaches the news server yet.
		for (int i = 0; i < 6; i++) {
			launch();
		}
		assertEquals(6, activityPrefs().getInt("es.news.count", 0));
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

		// The seventh launch fetches the news on another thread, so the notification has to be
		// polled.
		launch();
		waitFor(() -> shadowOf(notifications()).getAllNotifications().size() == 1);
		final Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.news_newapp), shadowOf(notification).getContentTitle());
		assertEquals("market://details?id=com.example.other",
				shadowOf(notification.contentIntent).getSavedIntent().getDataString());
		// The served news number is stored as the last one seen, and the counter starts again from
		// 0.
		assertEquals(3, activityPrefs().getInt("es.news.last", -1));
		assertEquals(0, activityPrefs().getInt("es.news.count", -1));
	}

	@Test
	public void noNotificationWhenTheNewsIsNotNewerOrTheAppIsInstalled() {
		// run() is called directly, so the fetch runs on the test thread and needs no polling. The
		// activity field is set first, for the thread's use.
		NewsPrompter.activity = launch();
		// The same number as the served news, so the news is not newer and nothing is shown.
		activityPrefs().edit().putInt("es.news.last", 3).commit();
		new NewsFetchThread().run();
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());

		// An older number, but the advertised package is already installed at version 5, which
		// also suppresses the notice.
		activityPrefs().edit().putInt("es.news.last", 2).commit();
		final PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.other";
		installed.versionCode = 5;
		shadowOf(app.getPackageManager()).installPackage(installed);
		new NewsFetchThread().run();
		assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
	}
}
