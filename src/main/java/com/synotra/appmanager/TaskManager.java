/*
 * Lists running app processes with their app label, icon, memory and CPU figures, refreshed
 * through updateHandler. Resuming posts refreshTask. updateProcessList reads total CPU ticks from
 * /proc/stat and rebuilds processModel.items, reusing entries cached by process name in
 * indexByKey. It then rereads each /proc/<pid>/stat and sorts by sortMode. Pausing stops the
 * refresh and empties the cache, so labels and icons are reloaded on return.
 */
package com.synotra.appmanager;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.StringTokenizer;

public final class TaskManager extends ExpandableListActivity {
	ProcessList processModel;
	int sortMode = 0;
	/**
	 * One scratch buffer is shared by every readProcessStats call, so reads must not overlap;
	 * longer stat files are read in 512-byte chunks.
	 */
	private byte[] statBuffer = new byte[512];
	ProcessListAdapter listAdapter = new ProcessListAdapter(this);
	Handler updateHandler = new TaskManagerHandler(this);
	Runnable refreshTask = new ProcessListRunnable(this);
	ProgressDialog loadingDialog;
	static final int MENU_SORT = Menu.FIRST;
	private long lastCpuTotal;
	/**
	 * Ticks between the last two refreshes; it stays 0 until a second reading exists.
	 */
	long cpuTotalDelta;
	/**
	 * Both counts start at 0, so the first usage figure covers the time since boot.
	 */
	private long lastIdleTicks, lastActiveTicks;
	long cpuUsage;

	// Reads /proc/stat, updates the overall CPU usage and returns the summed CPU ticks
	private long readCpuUsage() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 256);
			String line = reader.readLine();
			// The first line is the aggregate "cpu" row; dropping that prefix leaves user, nice,
			// system, idle and further tick counts.
			String[] tokens = line.substring(3).trim().split(" ");
			long activeTicks = Long.parseLong(tokens[0]) + Long.parseLong(tokens[1]) + Long.parseLong(tokens[2]);
			long idleTicks = Long.parseLong(tokens[3]);

			// Busy share as a whole percent: busy ticks rising from 1000 to 1060 and idle from
			// 5000 to 5140 give 100*60/(60+140) = 30.
			long cpu = (100 * (activeTicks - lastActiveTicks) / ((activeTicks - lastActiveTicks) + (idleTicks - lastIdleTicks)));
			lastActiveTicks = activeTicks;
			lastIdleTicks = idleTicks;

			cpuUsage = cpu;
			if (line != null && line.startsWith("cpu ")) {
				line = line.substring(3).trim();
				StringTokenizer st = new StringTokenizer(line);
				long cpuTotal = 0;
				// Sums up to the first seven columns, user through softirq, as the total behind
				// cpuTotalDelta.
				for (int i = 0; st.hasMoreTokens() && i < 7; i++) {
					cpuTotal += Long.parseLong(st.nextToken());
				}
				return cpuTotal;
			}
		} catch (Exception e) {
			Log.e(TaskManager.class.getName(), e.getLocalizedMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(TaskManager.class.getName(), e.getLocalizedMessage(), e);
				}
			}
		}
		return 0;
	}

	private static void readProcessStats(Context context, byte[] statbuffer, ProcessEntry entry) {
		InputStream is = null;
		try {
			try {
				is = new FileInputStream("/proc/" + entry.processInfo.pid + "/stat");
			} catch (Exception e) {
				Log.e(TaskManager.class.getName(), e.getLocalizedMessage(), e);
				return;
			}

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			int n;
			while ((n = is.read(statbuffer)) != -1) {
				bos.write(statbuffer, 0, n);
			}

			bos.close();
			String line = bos.toString();
			String utime = null;
			String stime = null;
			String rssStr = null;

			if (line != null) {
				line = line.trim();

				// Fields after the command name: 11 = utime, 12 = stime, 21 = rss in pages
				int pos = line.lastIndexOf(')');
				// Cutting after the last ')' skips the command name, which may itself contain
				// spaces or parentheses; token 0 is then the process state.
				if (pos != -1) {
					line = line.substring(pos + 1).trim();
					StringTokenizer st = new StringTokenizer(line);
					int i = 0;
					while (st.hasMoreTokens()) {
						String token = st.nextToken();
						if (i == 11) {
							utime = token;
						} else if (i == 12) {
							stime = token;
						} else if (i == 21) {
							rssStr = token;
						}
						// Stops once rss is found, since no later field is needed.
						if (rssStr != null)
							break;
						i++;
					}
					if (utime != null) {
						entry.cpuTime = Long.parseLong(utime);
					}
					if (stime != null) {
						entry.cpuTime += Long.parseLong(stime);
					}
					if (rssStr != null) {
						long rss = Long.parseLong(rssStr);
						// The size text is rebuilt only when rss changes or was never formatted;
						// each page counts as 4 KiB, so 2500 pages format as 10,240,000 bytes.
						if (entry.rssPages != rss || entry.memoryText == null) {
							entry.rssPages = rss;
							entry.memoryText = Formatter.formatFileSize(context, entry.rssPages * 4L * 1024L);
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(TaskManager.class.getName(), e.getLocalizedMessage(), e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TaskManager.class.getName(), e.getLocalizedMessage(), e);
				}
			}
		}
	}

	private void loadAppInfo(ProcessEntry entry, PackageManager manager, boolean reload, byte[] statbuffer) {
		// Labels and icons are looked up only when reload is true, which updateProcessList passes
		// for entries new to indexByKey; stats are read on every call.
		if (reload && manager != null) {
			try {
				ApplicationInfo app = manager.getApplicationInfo(entry.processInfo.processName, 0);
				if (app != null) {
					CharSequence appName = manager.getApplicationLabel(app);
					if (appName != null) {
						entry.customLabel = appName.toString();
					}
					Drawable d = manager.getApplicationIcon(app);
					if (d == null) {
						d = manager.getDefaultActivityIcon();
					}
					entry.icon = d;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Sub-processes are named "package:suffix"; label them after their package
				int separator = entry.processInfo.processName.indexOf(':');
				if (separator != -1) {
					String packageName = entry.processInfo.processName.substring(0, separator);
					try {
						ApplicationInfo app = manager.getApplicationInfo(packageName, 0);
						if (app != null) {
							CharSequence appName = manager.getApplicationLabel(app);
							if (appName != null) {
								// A process named pkg:remote, whose package pkg is labelled Mail,
								// gets the label Mail:remote; this path leaves the icon unset.
								entry.customLabel = appName.toString() + entry.processInfo.processName.substring(separator);
							}
						}
					} catch (PackageManager.NameNotFoundException e1) {
					}
				}
			}
		}
		if (entry.processInfo.pid != 0)
			readProcessStats(this, statbuffer, entry);
	}

	final void updateProcessList(List<ActivityManager.RunningAppProcessInfo> runningProcesses) {
		long newCpuTotal = readCpuUsage();
		// Skipped on the first reading, so the since-boot total is not taken as an interval.
		if (lastCpuTotal != 0)
			cpuTotalDelta = newCpuTotal - lastCpuTotal;
		lastCpuTotal = newCpuTotal;
		processModel.items.clear();
		if (runningProcesses != null) {
			PackageManager manager = getPackageManager();
			for (ActivityManager.RunningAppProcessInfo pi : runningProcesses) {
				String procName = pi.processName;

				ProcessEntry entry = (ProcessEntry) processModel.indexByKey.get(procName);
				if (entry == null) {
					entry = new ProcessEntry();
					entry.processInfo = pi;
					loadAppInfo(entry, manager, true, statBuffer);
					processModel.indexByKey.put(procName, entry);
				} else {
					entry.processInfo = pi;
					// Keeping the old cpuTime lets cpuTime minus prevCpuTime give this process's
					// ticks over the same interval as cpuTotalDelta.
					entry.prevCpuTime = entry.cpuTime;
					loadAppInfo(entry, manager, false, statBuffer);
				}

				processModel.items.add(entry);
			}

			// Mode 0 keeps the order of runningProcesses; mode 1, the name entry in the sort
			// dialog, passes direction 1, while the memory and CPU modes pass -1.
			if (sortMode > 0) {
				if (sortMode == 1) {
					processModel.sortBy(sortMode, 1);
				} else {
					processModel.sortBy(sortMode, -1);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		try {
			// The saved mode also serves as the dialog's checked index, so it must stay within 0
			// to 3.
			sortMode = prefs.getInt("prefsortmodetask", 0);
		} catch (Exception e) {
		}

		if (loadingDialog == null)
			loadingDialog = new ProgressDialog(this);

		this.loadingDialog.setMessage(getResources().getText(R.string.loading));
		this.loadingDialog.setIndeterminate(true);
		this.loadingDialog.show();
		setContentView(R.layout.taskmanager);
		ExpandableListView elv = (ExpandableListView) findViewById(android.R.id.list);

		Drawable d = getResources().getDrawable(R.drawable.expandable_group);
		elv.setGroupIndicator(d);

		processModel = new ProcessList();
		elv.setAdapter(listAdapter);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case MENU_SORT:
			Resources res = getResources();
			// Item positions here map to the sortMode values 0 to 3 that updateProcessList uses.
			String[] items = { res.getString(R.string.none), res.getString(R.string.name), res.getString(R.string.memusage), res.getString(R.string.cpuusage) };
			dialog = new AlertDialog.Builder(this).setIcon(R.drawable.sort).setTitle(R.string.sort_menu).setSingleChoiceItems(items, sortMode, new SortModeDialogListener(this)).setPositiveButton(android.R.string.ok, new NoOpTaskManagerDialogListener(this)).create();
			break;
		}
		return dialog;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, MENU_SORT, 0, getString(R.string.sort_menu)).setIcon(R.drawable.sort);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_SORT:
			showDialog(MENU_SORT);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		// Removing the posted refresh and pending message 1 stops updates while hidden; clearing
		// indexByKey forces labels and icons to reload on the next refresh.
		updateHandler.removeCallbacks(refreshTask);
		this.updateHandler.removeMessages(1);
		this.processModel.indexByKey.clear();
		this.processModel.items.clear();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting instead of calling directly runs refreshTask on the handler's thread after
		// onResume returns.
		updateHandler.post(refreshTask);
	}

	@Override
	public void onStart() {
		super.onStart();
		com.a.a.b.a(this, "YOUR_ANALYTICS_KEY");
		com.a.a.b.a("TaskManager");
	}

	@Override
	public void onStop() {
		super.onStop();
		com.a.a.b.a(this);
	}

	public View.OnClickListener killClickListener = new KillProcessClickListener(this);
	public View.OnClickListener switchClickListener = new SwitchTaskClickListener(this);
	public View.OnClickListener sortClickListener = new ShowSortDialogClickListener(this);
}
