/*
 * Reads the device log by running logcat as a child process, turns each output line into a
 * LogEntry and lists the entries through a LogAdapter. reloadLogs shows a progress dialog and
 * starts LogLoaderTask on a new thread with this activity. readLogcat builds its command from the
 * static level and filter fields, which every instance in the process shares. Each entry that
 * canMerge with the last one kept is folded into it, so one entry may carry several lines. Saving
 * walks the list adapter and writes every entry to a timestamped file on the sdcard.
 */
package com.synotra.appmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Shows the output of logcat, lets the user choose the level and filter the
 * entries by pid or tag, and saves the shown entries to the sdcard.
 *
 * @see LogAdapter
 * @see LogEntry
 */
@SuppressWarnings({"boxing", "unchecked"})
public final class LogViewer extends ListActivity {

	// Dialog ids passed to showDialog and resolved in onCreateDialog.
	static final int DIALOG_LOG_BUFFER = 1;
	static final int DIALOG_LOG_LEVEL = 2;
	static final int DIALOG_FILTER = 3;
	static final int DIALOG_LIMIT = 4;
	static final int DIALOG_FILTER_TAG = 5;

	// Options menu item ids dispatched in onOptionsItemSelected; starting at Menu.FIRST keeps them
	// above Menu.NONE.
	static final int LOG_SAVE = Menu.FIRST;
	static final int LOG_BUFFER = Menu.FIRST + 1;
	static final int LOG_REFRESH = Menu.FIRST + 2;
	static final int LOG_LEVEL = Menu.FIRST + 3;
	static final int LOG_FILTER = Menu.FIRST + 4;
	static final int LOG_FILTER_TAG = Menu.FIRST + 5;

	// Level letters appended to logcatCommand, indexed by levelIndex. The level dialog lists only
	// the first five, so 'F' and 'S' are never offered there.
	private static final char[] logLevels = {'V', 'D', 'I', 'W', 'E', 'F', 'S'};
	// The -d flag dumps the current buffer and exits, so readLine reaches end of stream; -v time
	// gives the layout parseLine expects; the trailing "*:" takes a level letter, so index 0 gives
	// "logcat -d -v time *:V".
	static String logcatCommand = "logcat -d -v time *:";
	// Index into logLevels; a value outside 0..6 makes readLogcat throw inside its try and return
	// null.
	static int levelIndex = 0;
	// 0 means no pid filter; any other value keeps only entries whose parsed pid equals it.
	static int pidFilter = 0;
	// null means no tag filter; otherwise entries are kept when their tag contains this text,
	// ignoring case.
	static String tagFilter = null;


	// Created lazily by reloadLogs and set to null in onPause, so a reload after pausing builds a
	// new one.
	ProgressDialog progressDialog;

	Handler handler = new LogHandler(this);
	public View.OnClickListener refreshListener = new LogRefreshListener(this);
	public View.OnClickListener bufferListener = new ShowBufferDialogClickListener(this);
	public View.OnClickListener saveLogListener = new SaveLogClickListener(this);
	public View.OnClickListener levelListener = new ShowLevelDialogClickListener(this);
	public View.OnClickListener filterListener = new ShowPidFilterDialogClickListener(this);
	public View.OnClickListener tagFilterListener = new ShowTagFilterDialogClickListener(this);

	// Parses one line of "logcat -v time" output, e.g.
	// 12-26 08:46:52.444 D/skia    (  197): ---
	// Returns null when the entry does not pass the pid or tag filter.
	private static LogEntry parseLine(final String line) {

		// For the sample line: timeEnd is 5, pidStart is 18 (the space after the time), pidEnd is
		// 20 (the '/' after the level), pidEndP is where "):" starts and tagStart is the last '('
		// before it.
		final int timeEnd = line.indexOf(' ');
		final int pidStart = line.indexOf(' ', timeEnd + 1);
		final int pidEnd = line.indexOf('/', pidStart + 1);
		final int pidEndP = line.indexOf("):");
		final int tagStart = line.lastIndexOf('(', pidEndP);

		// -1 marks an unreadable pid; such an entry passes when pidFilter is 0 and is dropped by
		// any filter other than 0 or -1.
		int pid = -1;
		try {
			// The text between '(' and "):", "  197" in the sample, is trimmed and parsed to 197.
			pid = Integer.parseInt(line.substring(tagStart + 1, pidEndP).trim());
		} catch (Exception e) {
			Log.e(LogViewer.class.getName(), e.getLocalizedMessage(), e);
		}

		if (pidFilter != 0 && pidFilter != pid) {
			return null;
		}

		// The tag keeps its padding, "skia    " in the sample. A line without "):" leaves pidEndP
		// and tagStart at -1, so this substring throws and readLogcat's catch returns null for the
		// whole read.
		final String tag = line.substring(pidEnd + 1, tagStart);
		if (tagFilter != null && !tag.toLowerCase().contains(tagFilter.toLowerCase())) {
			return null;
		}

		final LogEntry entry = new LogEntry();
		entry.tag = tag;
		entry.pid = pid;
		// The time covers date and clock up to the second space: "12-26 08:46:52.444".
		entry.time = line.substring(0, pidStart);
		// The level letter sits just before the '/', 'D' in the sample.
		entry.level = line.charAt(pidEnd - 1);
		// Skips the two characters of "):" and trims, giving "---".
		entry.message = line.substring(pidEndP + 2).trim();
		return entry;
	}

	// Builds a path in a fixed sdcard folder, stamped with the current date and time (kk counts
	// hours 1-24). mkdir creates only that last folder level. Opening and closing the stream
	// leaves an empty file, and the path is returned even when creation failed.
	private String createLogFile() {
		final String lOutputFilename = "/sdcard/AndroidSystemInfo/asi_logs-"
				+ new SimpleDateFormat("yyyyMMdd-kkmmss").format(new Date())
				+ ".log";
		FileOutputStream out = null;
		try {
			(new File("/sdcard/AndroidSystemInfo/")).mkdir();
			out = new FileOutputStream(lOutputFilename);
		} catch (IOException ioe) {
			// The file could not be created; writing to it reports the error.
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ioe) {
					// ignore
				}
			}
		}
		return lOutputFilename;
	}

	// Gives the prefix written before a message, without the message, e.g. "12-26 08:46:52.444
	// D/skia    (197)"; the pid loses logcat's padding.
	static String formatEntry(final LogEntry entry) {
		StringBuilder sb = new StringBuilder();
		sb.append(entry.time).append(' ');
		sb.append(entry.level).append('/');
		sb.append(entry.tag).append('(');
		sb.append(entry.pid).append(')');
		return sb.toString();
	}

	// Collects every listed entry into one buffer and writes it with a single call. An IOException
	// from opening or writing reaches saveLog, while errors on close are dropped.
	private String writeLogFile() throws IOException {
		final String filename = createLogFile();
		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new FileWriter(filename), 2048);
			final StringBuffer sb = new StringBuffer();

			// ListView wraps the adapter in a HeaderViewListAdapter because onCreate adds a footer
			// before setAdapter; this cast relies on that footer.
			final HeaderViewListAdapter adapter = (HeaderViewListAdapter) getListView().getAdapter();
			final ListAdapter wrappedAdapter = adapter.getWrappedAdapter();
			// Count and items come from the wrapped LogAdapter, so the footer row is never read as
			// an entry.
			final int count = wrappedAdapter.getCount();
			for (int i = 0; i < count; i++) {
				final LogEntry entry = (LogEntry) wrappedAdapter.getItem(i);
				// An entry with no merged lines writes one line. A merged entry repeats the same
				// prefix before each of its lines, so three merged lines give three output lines.
				if (entry.lines == null) {
					sb.append(entry.time).append(' ');
					sb.append(entry.level).append('/');
					sb.append(entry.tag).append('(');
					sb.append(entry.pid).append(')');
					sb.append(entry.message).append('\n');
				} else {
					for (String subEntry : entry.lines) {
						sb.append(entry.time).append(' ');
						sb.append(entry.level).append('/');
						sb.append(entry.tag).append('(');
						sb.append(entry.pid).append(')');
						sb.append(subEntry).append('\n');
					}
				}
			}
			writer.write(sb.toString());
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException ioe) {
					// ignore
				}
			}
		}

		return filename;
	}

	// Reports the saved path, or the failure text, in a long toast.
	final void saveLog() {
		try {
			final String filename = writeLogFile();
			Toast.makeText(this, getString(R.string.savelog) + ": " + filename, Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, getString(R.string.failedlog) + e.toString(), Toast.LENGTH_LONG).show();
		}
	}

	// Must run on the UI thread because it shows the dialog.
	final void reloadLogs() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getResources().getText(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		new Thread(new LogLoaderTask(this)).start();
	}

	// Runs logcat at the current level, parses each line and returns the kept entries in output
	// order, or null after any exception. Once started, the child process is destroyed in finally.
	static ArrayList readLogcat() {

		BufferedReader reader = null;
		Process process = null;
		try {

			final String cmdLogcat = LogViewer.logcatCommand + logLevels[LogViewer.levelIndex];
			process = Runtime.getRuntime().exec(cmdLogcat);
			reader = new BufferedReader(
					new InputStreamReader(process.getInputStream()), 32768);

			final ArrayList logEntries = new ArrayList();
			LogEntry previousEntry = null;
			String line;
			while ((line = reader.readLine()) != null) {

				// Skip the separator lines.
				if (line.startsWith("--")) {
					continue;
				}

				// null means the line failed the pid or tag filter.
				final LogEntry entry = parseLine(line);
				if (entry == null) {
					continue;
				}

				// Only the last added entry is tried for merging, and it stays previousEntry after
				// a merge, so a run of several lines can fold into one entry. Lines dropped by a
				// filter do not break the run.
				if (previousEntry != null && previousEntry.canMerge(entry)) {
					previousEntry.merge(entry);
				} else {
					logEntries.add(entry);
					previousEntry = entry;
				}
			}

			return logEntries;
		} catch (Exception e) {
			Log.e(LogViewer.class.getName(), e.getLocalizedMessage(), e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					Log.e(LogViewer.class.getName(), ioe.getLocalizedMessage(), ioe);
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		// Reached only after an exception.
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 triggers a reload; other results are ignored.
		if (requestCode == 1) {
			reloadLogs();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getListView().setFastScrollEnabled(true);
		// Both context arguments are this activity.
		final LogAdapter logAdapter = new LogAdapter(this, this, R.layout.log_item);
		reloadLogs();

		try {
			final LayoutInflater inflater = getLayoutInflater();
			// The footer has to be added before setAdapter, as ListView requires on older
			// platforms; it is also what makes getAdapter return the wrapper that writeLogFile
			// casts.
			final View viewFooter = inflater.inflate(R.layout.logsviewerfooter, null);
			if (viewFooter != null) {
				getListView().addFooterView(viewFooter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getListView().setAdapter(logAdapter);
	}

	// showDialog calls this only the first time for each id and then reuses the dialog. The
	// preselected level and the text in the pid and tag fields therefore show the values from when
	// each dialog was first built.
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		final Resources resource = getResources();
		switch (id) {
			case DIALOG_LOG_BUFFER:
				// The buffer list always opens with the first choice (index 0) selected.
				final String[] buffers = new String[]{
						resource.getString(R.string.main),
						resource.getString(R.string.radio),
						resource.getString(R.string.event)
				};
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.logs)
						.setTitle(R.string.log_buffer)
						.setSingleChoiceItems(buffers, 0, new BufferChoiceListener(this))
						.setPositiveButton("OK", new LogViewerNoopListener(this))
						.create();
				break;
			case DIALOG_LOG_LEVEL:
				// Five choices, matching logLevels indexes 0 to 4.
				final CharSequence[] levels = new CharSequence[]{
						Html.fromHtml("<font color=\"#7A7A7A\">Verbose</font>"),
						Html.fromHtml("<font color=\"#0000FF\">Debug</font>"),
						Html.fromHtml("<font color=\"#00FF00\">Info</font>"),
						Html.fromHtml("<font color=\"#FFFF00\">Warning</font>"),
						Html.fromHtml("<font color=\"#FF0000\">Error</font>")
				};

				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.log_level)
						.setNeutralButton(R.string.close, null)
						.setSingleChoiceItems(levels, levelIndex, new LogLevelListener(this))
						.create();
				break;
			case DIALOG_FILTER:
				final String[] items = new String[]{
						resource.getString(R.string.pid_filter),
						resource.getString(R.string.tag_filter)
				};
				dialog = new AlertDialog.Builder(this)
						.setIcon(R.drawable.filter)
						.setTitle(R.string.filter_menu)
						.setSingleChoiceItems(items, 0, new LogMenuListener(this))
						.setPositiveButton("OK", new LogDismissListener(this))
						.create();
				break;
			case DIALOG_LIMIT:
				final EditText editText = new EditText(getApplicationContext());
				// Shows "0" when no pid filter is set.
				editText.setText(pidFilter + "");
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.pid_filter)
						.setPositiveButton(android.R.string.ok, new LogLimitListener(this, editText))
						.setNegativeButton(android.R.string.cancel, null)
						.setView(editText)
						.create();
				break;
			case DIALOG_FILTER_TAG:
				final EditText tagEditText = new EditText(getApplicationContext());
				// A null tag filter gives an empty field.
				tagEditText.setText(tagFilter);
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.tag_filter)
						.setPositiveButton(android.R.string.ok, new TagFilterOkListener(this, tagEditText))
						.setNegativeButton(android.R.string.cancel, null)
						.setView(tagEditText)
						.create();
				break;
		}
		// Unknown ids return null.
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, LOG_SAVE, 0, getString(R.string.savelog)).setIcon(R.drawable.sdcard);
		menu.add(0, LOG_BUFFER, 0, getString(R.string.log_buffer)).setIcon(R.drawable.change_logs);
		menu.add(0, LOG_REFRESH, 0, getString(R.string.refresh)).setIcon(R.drawable.refresh);
		menu.add(0, LOG_LEVEL, 0, getString(R.string.log_level));
		menu.add(0, LOG_FILTER, 0, getString(R.string.pid_filter)).setIcon(R.drawable.filter);
		menu.add(0, LOG_FILTER_TAG, 0, getString(R.string.tag_filter)).setIcon(R.drawable.filter);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case LOG_SAVE:
				saveLog();
				return true;
			case LOG_BUFFER:
				showDialog(DIALOG_LOG_BUFFER);
				return true;
			case LOG_REFRESH:
				reloadLogs();
				return true;
			case LOG_LEVEL:
				showDialog(DIALOG_LOG_LEVEL);
				return true;
			case LOG_FILTER:
				// The pid menu item opens the text input dialog directly.
				showDialog(DIALOG_LIMIT);
				return true;
			case LOG_FILTER_TAG:
				showDialog(DIALOG_FILTER_TAG);
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Dismissing here keeps the dialog from outliving the window; reloadLogs builds a new one
		// later.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onPause();
	}
	@Override
	public void onStart() {
	    com.a.a.b.a(this, "ANALYTICS_API_KEY");
	    com.a.a.b.a("LogCat");
	    super.onStart();
	  }
	  @Override
	  public void onStop() {
	    com.a.a.b.a(this);
	    super.onStop();
	  }
}
