/*
 * Fills a status layout with device figures: free and total space for internal data, primary
 * external storage and a detected removable card, RAM, uptime, active network type and local IP
 * addresses, then starts two background lookups for public addresses. refreshStats does all of
 * this; it runs once from onCreate and again from the refresh menu item. Most sections sit in
 * their own try block, so a failure there is caught and later sections still update. The options
 * menu and the click-listener fields lead to helpers that open system activities, a battery-stats
 * dialog or the screen test. The battery receiver is registered only between onResume and onPause.
 */
package com.synotra.appmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DashBoard extends Activity {
	/**
	 * Candidate mount points for a removable card, searched for in /proc/mounts. For each mount
	 * line the entries are tried in this order and the first substring match wins, so reordering
	 * them can change which path is chosen.
	 */
	public static final String[] externalSdPaths = {"/mnt/sdcard/external_sd",
		"/mnt/emmc",
		"/mnt/extSdCard",
		"/mnt/sdcard/extstorages/sdcard",
		"/mnt/sdcard/Removable/MicroSD",
		"/mnt/sdcard-ext",
		"/mnt/sdcard1",
		"/mnt/sdcard/sdcard1",
		"/mnt/sdcard/_ExternalSD",
		"/storage/sdcard1",
		"/storage/extSdCard",
		"/mnt/sdcard/ext_sd",
		"/mnt/ext_sdcard",
		"/mnt/external_sd",
		"/mnt/external1",
		"/mnt/sdcard2",
		"/Removable/MicroSD",
		"/mnt/extsd",
		"/storage/removable/sdcard1",
		"/storage/ext_sd",
		"/storage/external_SD"};

	/**
	 * API level read once when the class loads; refreshStats uses it so the emulated-storage check
	 * only runs from API 11.
	 */
	static final int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * Decodes at most len UTF-8 chars and returns fewer if the stream ends first; len 0 gives an
	 * empty string, and a negative len fails when the buffer is allocated.
	 */
	public String readStream(InputStream is, int len) throws IOException {
		Reader rd = new InputStreamReader(is, "UTF-8");
		char[] buffer = new char[len];
		int read = 0, n;
		// A single read may return fewer chars than requested, so the loop keeps filling from
		// offset read until len chars arrive or read returns -1; for example, len 10 on a 6-char
		// stream returns those 6.
		while (read < len && (n = rd.read(buffer, read, len - read)) != -1)
			read += n;
		return new String(buffer, 0, read);
	}

	private final Handler handler = new Handler();

	/**
	 * Built with this activity and registered only while the activity is resumed.
	 */
	BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	public View.OnClickListener batteryClickListener = new BatteryDialogClickListener(
			this);
	public View.OnClickListener refreshClickListener = new DashBoardRefreshClickListener(
			this);
	public View.OnClickListener batteryStatsClickListener = new DashBoardBatteryStatsClickListener(
			this);
	public View.OnClickListener usageStatsClickListener = new DashBoardUsageStatsClickListener(
			this);
	public View.OnClickListener gtalkClickListener = new DashBoardGTalkClickListener(
			this);
	public View.OnClickListener screenTestClickListener = new DashBoardScreenTestClickListener(
			this);

	TextView publicIpView;
	
	/**
	 * Must run after setContentView, since every section looks up its views by id; each call
	 * overwrites the text and progress left by the previous one.
	 */
	void refreshStats() {
		// Storage Status
		Resources res = getResources();
		final File path = Environment.getDataDirectory();
		final StatFs stat = new StatFs(path.getPath());
		// Block counts times block size give bytes. The products are stored as float, so the
		// percentage and MB figures below are computed in floating point.
		final long blockSize = stat.getBlockSize();
		final float availableBlocks = stat.getAvailableBlocks() * blockSize;
		final float totalBlocks = stat.getBlockCount() * blockSize;
		// The percent free is truncated, not rounded: 2,000 MB free of 8,000 MB gives 25. The
		// label shows MB cut to two decimals: 1,500,000,000 bytes / 1,048,576 = 1430.511…, times
		// 100 is 143051 after the int cast, and divided by 100.0F gives 1430.51.
		final int val = (int) ((availableBlocks * 100) / totalBlocks);
		((ProgressBar) findViewById(R.id.storagelevel)).setProgress(val);
		((TextView) findViewById(R.id.storagepercent)).setText("" + val + "%");
		((TextView) findViewById(R.id.storagetext))
				.setText(res.getString(R.string.max) + ": "
						+ (int) (totalBlocks / (1024 * 1024) * 100) / 100.0F
						+ res.getString(R.string.mb) + " "
						+ res.getString(R.string.free) + ": "
						+ (int) (availableBlocks / (1024 * 1024) * 100) / 100.0F
						+ res.getString(R.string.mb));

		// SDCard Status
		if ((sdkVersion >= 11) && ScreenCompat.isStorageEmulated()) {
			// When the compat check reports emulated external storage, all three primary-card
			// views are hidden instead of filled.
			findViewById(R.id.sdcardlabel).setVisibility(View.GONE);
			findViewById(R.id.sdcardlayout).setVisibility(View.GONE);
			findViewById(R.id.sdcardtext).setVisibility(View.GONE);
		} else {
			// StatFs throws IllegalArgumentException for a path it cannot query, for example
			// unmounted storage. The exception is swallowed, which leaves this section's views as
			// they were.
			try {
				final File path2 = Environment.getExternalStorageDirectory();
				final StatFs stat2 = new StatFs(path2.getPath());
				final long blockSize2 = stat2.getBlockSize();
				final float availableBlocks2 = stat2.getAvailableBlocks()
						* blockSize2;
				final float totalBlocks2 = stat2.getBlockCount() * blockSize2;
				final int val2 = (int) ((availableBlocks2 * 100) / totalBlocks2);
				((ProgressBar) findViewById(R.id.sdcardlevel))
						.setProgress(val2);
				((TextView) findViewById(R.id.sdcardpercent)).setText(""
						+ val2 + "%");
				((TextView) findViewById(R.id.sdcardtext))
						.setText(res.getString(R.string.max) + ": "
								+ (int) (totalBlocks2 / (1024 * 1024) * 100)
								/ 100.0F + res.getString(R.string.mb) + " "
								+ res.getString(R.string.free) + ": "
								+ (int) (availableBlocks2 / (1024 * 1024) * 100)
								/ 100.0F + res.getString(R.string.mb));
			} catch (Exception e) {
			}
		}

		// External SDCard Status
		{
			// Stays null unless a mounted removable card is found. Null selects the branch that
			// hides the external-card views.
			String path3 = null;
			try {
				FileReader fstream = new FileReader("/proc/mounts");
				BufferedReader in = new BufferedReader(fstream);
				String line;
				line = in.readLine();
				// Stops at the first /proc/mounts line that contains any candidate path; within
				// that line, the earliest array entry wins.
				while ((line != null) && (path3 == null)) {
					for (int i = 0; i < externalSdPaths.length; i++) {
						if (line.contains(externalSdPaths[i])) {
							path3 = externalSdPaths[i];
							break;
						}
					}
					line = in.readLine();
				}
				in.close();
			} catch (Exception e) {
			}
			// The views are made visible before the figures are computed, so a StatFs failure
			// after that leaves them shown with their previous values.
			if (path3 != null) {
				try {
					final StatFs stat3 = new StatFs(path3);
					final long blockSize3 = stat3.getBlockSize();
					findViewById(R.id.externalsdcardlabel).setVisibility(
							View.VISIBLE);
					findViewById(R.id.externalsdcardlayout).setVisibility(
							View.VISIBLE);
					findViewById(R.id.externalsdcardtext).setVisibility(
							View.VISIBLE);
					final float availableBlocks3 = stat3.getAvailableBlocks()
							* blockSize3;
					final float totalBlocks3 = stat3.getBlockCount()
							* blockSize3;
					final int val3 = (int) ((availableBlocks3 * 100) / totalBlocks3);
					((ProgressBar) findViewById(R.id.externalsdcardlevel))
							.setProgress(val3);
					((TextView) findViewById(R.id.externalsdcardpercent))
							.setText("" + val3 + "%");
					((TextView) findViewById(R.id.externalsdcardtext))
							.setText(res.getString(R.string.max)
									+ ": "
									+ (int) (totalBlocks3 / (1024 * 1024) * 100)
									/ 100.0F
									+ res.getString(R.string.mb)
									+ " "
									+ res.getString(R.string.free)
									+ ": "
									+ (int) (availableBlocks3 / (1024 * 1024) * 100)
									/ 100.0F + res.getString(R.string.mb));
				} catch (Exception e) {
				}
			} else {
				// No candidate was mounted, or /proc/mounts could not be read, so the
				// external-card section is hidden.
				try {
					findViewById(R.id.externalsdcardlabel).setVisibility(
							View.GONE);
					findViewById(R.id.externalsdcardlayout).setVisibility(
							View.GONE);
					findViewById(R.id.externalsdcardtext).setVisibility(
							View.GONE);
				} catch (Exception e) {
				}
			}
		}

		// RAM Status

		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			BufferedReader in = new BufferedReader(fstream);
			int memTotal = 0;
			String line;
			line = in.readLine();
			while (line != null) {
				// A line such as "MemTotal:        2048000 kB" splits on single spaces into many
				// empty tokens. The last token is "kB", so the one before it is the size in kB.
				if (line.startsWith("MemTotal")) {
					String inputs[] = line.split(" ");
					if (inputs.length > 2)
						memTotal = Integer.parseInt(inputs[inputs.length - 2]);
				}
				line = in.readLine();
			}
			in.close();

			ActivityManager am = (ActivityManager) this
					.getSystemService(ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// availMem is in bytes; dividing by 1024 gives kB, the same unit as MemTotal.
			int memFree = Math.round(info.availMem / 1024);
			// Integer percent of free RAM: 512000 kB free of 2048000 kB gives 25. If no MemTotal
			// line was found, memTotal stays 0 and the division throws ArithmeticException, which
			// the catch below logs and skips.
			int ramPercentage = (memFree * 100) / memTotal;
			((ProgressBar) findViewById(R.id.ramlevel))
					.setProgress(ramPercentage);
			((TextView) findViewById(R.id.rampercent)).setText(""
					+ ramPercentage + "%");
			((TextView) findViewById(R.id.ramtext)).setText(res
					.getString(R.string.max) + ": "
					+ memTotal / 1024 + res.getString(R.string.mb)
					+ " " + res.getString(R.string.free) + ": "
					+ memFree / 1024 + res.getString(R.string.mb));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Uptime and Network Status
		final long uptime = SystemClock.elapsedRealtime() / 1000;
		long tmp;
		// Splits the seconds since boot, sleep included, into units. For 93784 s: seconds = 4,
		// minutes = 1563 % 60 = 3, tmp = 26 hours, giving 2 hours and 1 day.
		final long seconds = uptime % 60;
		tmp = uptime / 60;
		final long minutes = (uptime / 60) % 60;
		tmp = tmp / 60;
		final long hours = (tmp) % 24;
		final long days = (tmp) / 24;
		((TextView) findViewById(R.id.uptimetext)).setText(days + " "
				+ res.getString(R.string.days) + ", " + hours + " "
				+ res.getString(R.string.hours) + ", " + minutes + " "
				+ res.getString(R.string.minutes) + ", " + seconds + " "
				+ res.getString(R.string.seconds));

		TextView networkText = (TextView) findViewById(R.id.networktext);
		try {
			// getActiveNetworkInfo returns null when no network is active; the resulting
			// NullPointerException is caught and shown as the not-available string.
			networkText.setText(((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo().getTypeName());
		} catch (Exception ex) {
			networkText.setText(R.string.na);
		}

		String ipAddress = "";
		try {
			for (final Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					// Loopback addresses are skipped. IPv4 entries are prepended and IPv6 entries
					// appended, so every IPv4 line comes before every IPv6 line, and the IPv4
					// lines appear in reverse enumeration order.
					if (!inetAddress.isLoopbackAddress()) {
						if (inetAddress instanceof Inet4Address) {
							ipAddress = inetAddress.getHostAddress() + " (IPv4)" + " \n" + ipAddress;
						} else if (inetAddress instanceof Inet6Address) {
							ipAddress += inetAddress.getHostAddress()
									+ " (IPv6)" + " \n";
						}
					}
				}
			}
			((TextView) findViewById(R.id.ipaddresstext)).setText(ipAddress);
		} catch (final SocketException e) {
			e.printStackTrace();
		}
		
		// The field is assigned and emptied before the two tasks start. Each task gets this
		// activity, a URL and the same label suffix used for local addresses.
		try {
			publicIpView = (TextView) findViewById(R.id.publicipaddresstext);
			publicIpView.setText("");

			// Look up the public IPv4 and IPv6 addresses.
			new HttpFetchTask(this).execute("http://ip4.telize.com/", " (IPv4)");
			new HttpFetchTask(this).execute("http://ip6.telize.com/", " (IPv6)");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showBatteryStatsDialog() {
		// Routes through the managed-dialog mechanism to onCreateDialog with id 1; the Activity
		// reuses the created dialog on later calls.
		showDialog(1);
	}

	public void openUsageStats() {
		final Intent statsIntent = new Intent(Intent.ACTION_VIEW);
		// Explicit component in the system settings package. If that activity does not exist,
		// startActivity throws and a short toast appears instead.
		statsIntent.setClassName("com.android.settings", "com.android.settings.UsageStats");
		try {
			startActivity(statsIntent);
		} catch (final Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, R.string.notavailable, Toast.LENGTH_SHORT)
			.show();
		}
	}

	public void openGTalkDiagnostics() {
		final Intent gtalkIntent = new Intent(Intent.ACTION_VIEW);
		gtalkIntent.setClassName("com.google.android.talk", "com.google.android.talk.GTalkDiagnostics");

		try {
			startActivity(gtalkIntent);
		} catch (final Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, R.string.notavailable, Toast.LENGTH_SHORT)
			.show();
		}
	}

	public void openScreenTest() {
		com.a.a.b.a("ScreenTest");
		try {
			// SDK is the legacy string form of the API level; the screen test opens only on API 6
			// and above, and otherwise a toast is shown.
			if (Integer.parseInt(Build.VERSION.SDK) > 5) {
				startActivity(new Intent(this, ScreenTest.class));
			} else {
				Toast.makeText(this, R.string.notavailable, Toast.LENGTH_SHORT)
				.show();
			}
		} catch (final Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this, R.string.notavailable, Toast.LENGTH_SHORT)
			.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dash);

		// Fills the dashboard right after the layout is inflated; the battery layout gets its
		// listener only after that call returns.
		refreshStats();

		((LinearLayout) findViewById(R.id.batterylayout))
		.setOnClickListener(batteryClickListener);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Only id 1 is known; any other id returns null.
		switch (id) {
		case 1:
			dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.battery).setTitle(R.string.batterystats)
			.setItems(R.array.select_battery_stats,
					new BatteryUsageClickListener(this)).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0–4 are the cases handled in onOptionsItemSelected; refresh (id 2) is added
		// first, so it appears first.
		menu.add(0, 2, 0, getString(R.string.refresh)).setIcon(
				R.drawable.refresh);
		menu.add(0, 0, 0, getString(R.string.batterystats)).setIcon(
				R.drawable.battery);
		menu.add(0, 1, 0, getString(R.string.usagesstats)).setIcon(
				R.drawable.uptime);
		menu.add(0, 3, 0, getString(R.string.gtalkmonitor)).setIcon(
				R.drawable.dashboard);
		menu.add(0, 4, 0, getString(R.string.screentest)).setIcon(
				R.drawable.screentest);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Defaults to true for the five known ids; other items fall through to the superclass
		// result.
		boolean handled = true;
		switch (item.getItemId()) {
		case 0:
			showBatteryStatsDialog();
			break;
		case 1:
			openUsageStats();
			break;
		case 2:
			refreshStats();
			break;
		case 3:
			openGTalkDiagnostics();
			break;
		case 4:
			openScreenTest();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered; that is caught and only logged.
			unregisterReceiver(batteryReceiver);
		} catch (final Exception ex) {
			Log.d("AndroidSystemInfo", "unregisterReceiver( mBattReceiver );");
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
		// battery state at once, and updates keep coming until onPause.
		registerReceiver(batteryReceiver, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public void onStart() {
		super.onStart();
		com.a.a.b.a(this, "YOUR_ANALYTICS_API_KEY");
		com.a.a.b.a("Dashboard");
	}

	@Override
	public void onStop() {
		super.onStop();
		com.a.a.b.a(this);
	}
}
