/*
 * Checks the DashBoard screen under Robolectric. The @Before step fakes storage, SD card, memory
 * and battery figures. Each test adds any extra setup it needs, such as a network, a stub server
 * or checked activities, and then builds a fresh DashBoard with start(). It then reads the views'
 * text, clicks items and menu entries, or calls readStream and HttpFetchTask directly. Text that
 * the activity fills in later, such as the battery level and the public addresses, is polled with
 * waitFor before any assertion.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest extends AppTestSupport {

	/**
	 * The test's application; the system services configured through it are the same ones the
	 * activity reads.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void device() {
		// 4096-byte blocks: 1000 in all, 250 available on internal storage; 500 of 2000 on the SD card
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
		ShadowEnvironment.setIsExternalStorageEmulated(false);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2000, 500, 500);
		final ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 100 × 1024 × 1024 bytes, which the RAM text must show as "Free: 100MB".
		memory.availMem = 100L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// Sent sticky, so a receiver the activity registers later still gets it. Level 45 on a
		// scale of 50 is the expected 90%.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
	}

	/**
	 * setup() runs create, start and resume and makes the window visible, so services must be
	 * configured before this call. Work handed to other threads may still be pending when it
	 * returns.
	 */
	DashBoard start() {
		return Robolectric.buildActivity(DashBoard.class).setup().get();
	}

	@Test
	public void showsStorageSdCardRamBatteryUptimeAndNetwork() throws Exception {
		final NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The factory takes no type name. NetworkInfo.getTypeName returns this field, which is the
		// text the network view is expected to show.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		final DashBoard dash = start();
		// The battery text arrives after setup returns, so the test polls until it is non-empty
		// before reading any view.
		waitFor(() -> text(dash.getWindow().getDecorView(), R.id.batterypercent).length() > 0);
		final View root = dash.getWindow().getDecorView();
		// 250 of 1000 available blocks makes 25%. 1000 × 4096 = 4,096,000 bytes is 3.906 MB and
		// 250 × 4096 is 0.977 MB; they are expected as 3.9MB and 0.97MB, so the figures are cut to
		// two decimals, not rounded.
		assertEquals("25%", text(root, R.id.storagepercent));
		assertEquals("Max: 3.9MB Free: 0.97MB", text(root, R.id.storagetext));
		// 2000 × 4096 bytes = 7.8125 MB, shown as 7.81MB; 500 blocks = 1.953 MB, shown as 1.95MB;
		// 500 of 2000 = 25%.
		assertEquals("25%", text(root, R.id.sdcardpercent));
		assertEquals("Max: 7.81MB Free: 1.95MB", text(root, R.id.sdcardtext));
		// Only the suffix is fixed, because the total depends on the host; the assertion message
		// prints the full text when it fails.
		assertTrue(text(root, R.id.ramtext), text(root, R.id.ramtext).endsWith("Free: 100MB"));
		assertTrue(text(root, R.id.rampercent).endsWith("%"));
		assertEquals("90%", text(root, R.id.batterypercent));
		// Uptime depends on the host, so only its unit is checked.
		assertTrue(text(root, R.id.uptimetext).contains("days"));
		assertEquals("WIFI", text(root, R.id.networktext));
		// no external SD card is mounted on this machine, so its section is hidden
		assertEquals(View.GONE, root.findViewById(R.id.externalsdcardlayout).getVisibility());
	}

	@Test
	public void noActiveNetworkShowsNa() {
		// With no active network the view must show the na string.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		final DashBoard dash = start();
		assertEquals(app.getString(R.string.na), text(dash.getWindow().getDecorView(), R.id.networktext));
	}

	@Test
	public void publicAddressesComeFromTheEchoServers() throws Exception {
		// Starts a separate server process; destroying it in finally keeps it from outliving a
		// failing test.
		final Process echo = startStub("stubs/AddressEchoServer.java");
		try {
			final DashBoard dash = start();
			// Each echo server adds one line ending in a newline, so two parts after the split
			// means both answers have arrived. The checks use contains because they can arrive in
			// either order.
			waitFor(() -> dash.publicIpView.getText().toString().split("\n").length == 2);
			final String shown = dash.publicIpView.getText().toString();
			assertTrue(shown, shown.contains("127.0.0.1 (IPv4)\n"));
			assertTrue(shown, shown.contains("::1 (IPv6)\n"));
		} finally {
			echo.destroy();
		}
	}

	@Test
	public void anAnswerArrivingInPiecesIsReadWhole() throws Exception {
		// a network stream that hands over one byte at a time, with nothing more ready yet
		final InputStream pieces = new ByteArrayInputStream("127.0.0.1\n".getBytes()) {
			@Override
			public synchronized int read(final byte[] b, final int off, final int len) {
				// Hands over at most one byte per call. ByteArrayInputStream returns -1 only after
				// all ten bytes are read, and that is the only end signal readStream gets.
				return super.read(b, off, Math.min(len, 1));
			}

			@Override
			public synchronized int available() {
				// Reports zero even while bytes remain, so a reader that stops when available() is
				// 0 would return only a fragment.
				return 0;
			}
		};
		// The ten-byte answer must come back whole, newline included; 100 is larger than the
		// answer.
		assertEquals("127.0.0.1\n", start().readStream(pieces, 100));
	}

	@Test
	public void anEmptyAnswerAppendsNothing() throws Exception {
		final DashBoard dash = start();
		final HttpFetchTask task = new HttpFetchTask(dash);
		// The second argument is the label appended to each answer. From this address the test
		// expects nothing to be appended, not even the label.
		task.execute("http://127.0.0.1:9/", " (IPv4)");
		task.get();
		// get() only waits for the background work. The result reaches the view on the main
		// thread, so the test polls the status until it is FINISHED.
		waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertEquals("", dash.publicIpView.getText().toString());
	}

	@Test
	public void batteryStatsItemsStartTheSettingsScreens() {
		final DashBoard dash = start();
		// Opens a dialog listing battery screens. getNextStartedActivity hands each started intent
		// over once, so each assertion sees only its own click.
		dash.findViewById(R.id.batterylayout).performClick();
		shadowOf(latestDialog()).clickOnItem(0);
		assertEquals("com.android.settings.fuelgauge.PowerUsageSummary",
				shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
		shadowOf(latestDialog()).clickOnItem(1);
		assertEquals("com.android.settings.battery_history.BatteryHistory",
				shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void usageStatsAndGtalkToastWhenTheirScreensAreMissing() {
		// Makes startActivity throw when no installed activity resolves the intent, which is the
		// case that produces the toast.
		shadowOf(app).checkActivities(true);
		final DashBoard dash = start();
		shadowOf(dash).clickMenuItem(1);
		assertEquals(app.getString(R.string.notavailable), ShadowToast.getTextOfLatestToast());
		// Cleared so that the next assertion cannot be met by the toast from the previous click.
		ShadowToast.reset();
		shadowOf(dash).clickMenuItem(3);
		assertEquals(app.getString(R.string.notavailable), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		shadowOf(dash).clickMenuItem(0);
		shadowOf(latestDialog()).clickOnItem(0);
		assertEquals(app.getString(R.string.notavailable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screenTestShowsEachColourOnTouchThenCloses() {
		final DashBoard dash = start();
		// Menu item 4 only records a started intent; the test builds ScreenTest from that intent
		// itself.
		shadowOf(dash).clickMenuItem(4);
		final Intent started = shadowOf(dash).getNextStartedActivity();
		final ScreenTest test = Robolectric.buildActivity(ScreenTest.class, started).setup().get();
		final int[] seen = new int[5];
		// Records the background before each of five touches. Touches one to four step through the
		// colours, and the fifth finishes the activity.
		for (int i = 0; i < 5; i++) {
			seen[i] = ((android.graphics.drawable.ColorDrawable) test.screen.getBackground()).getColor();
			// Down and event time are 0, the action is ACTION_DOWN at (1, 1), and there is no meta
			// state; no matching up event is sent.
			test.screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		}
		// Opaque red, green, blue, white, then black, as ARGB ints.
		assertArrayEquals(new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF000000}, seen);
		assertTrue(test.isFinishing());
	}
}
