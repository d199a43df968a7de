/*
 * Checks LogViewer's parsing, filtering, refresh and save against log buffers written as files
 * under LOGCAT_DIR. The @Before step resets LogViewer's static settings and writes the main
 * buffer. Each test then starts the activity and waits until progressDialog goes back to null,
 * which marks a finished load. Menus are driven through choose and enter, which also wait for the
 * reload that follows. Entries are read through the LogAdapter unwrapped from the list's header
 * wrapper.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogViewerTest extends AppTestSupport {

	/**
	 * Seven lines give five entries. The header line is not an entry, and the tab-indented "at"
	 * line joins the line before it because it shares that line's time and pid. The pid 201 line
	 * and the later pid 200 line stay separate.
	 */
	static final String MAIN = "--------- beginning of main\n"
			+ "12-26 08:46:52.444 D/skia    (  197): first\n"
			+ "12-26 08:46:52.500 E/App     (  200): java.lang.RuntimeException: boom\n"
			+ "12-26 08:46:52.500 E/App     (  200): \tat com.example.App.run\n"
			+ "12-26 08:46:52.500 E/App     (  201): other pid\n"
			+ "12-26 08:46:52.600 E/App     (  200): later\n"
			+ "12-26 08:46:53.000 I/ActivityManager(  300): started\n";

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * LOGCAT_DIR must be set; a null path makes the File constructor throw.
	 */
	final File buffers = new File(System.getenv("LOGCAT_DIR"));

	void buffer(final String name, final String lines) throws Exception {
		buffers.mkdirs();
		// writeString replaces the whole file, so a test that rewrites main discards what @Before
		// wrote.
		Files.writeString(new File(buffers, name).toPath(), lines);
	}

	@Before
	public void logs() throws Exception {
		// These fields are static and so outlive each activity. Without this reset, a level, pid
		// or tag filter set by one test would carry into the next.
		LogViewer.logcatCommand = "logcat -d -v time *:";
		LogViewer.levelIndex = 0;
		LogViewer.pidFilter = 0;
		LogViewer.tagFilter = null;
		buffer("main", MAIN);
	}

	LogViewer start() throws Exception {
		final LogViewer viewer = Robolectric.buildActivity(LogViewer.class).setup().get();
		// Loading runs off the main thread, and progressDialog returns to null when it ends;
		// counting any earlier would see a partial list.
		waitFor(() -> viewer.progressDialog == null);
		return viewer;
	}

	static LogAdapter adapter(final LogViewer viewer) {
		// The list's adapter is a HeaderViewListAdapter; the entries live in the LogAdapter it
		// wraps.
		return (LogAdapter) ((HeaderViewListAdapter) viewer.getListView().getAdapter()).getWrappedAdapter();
	}

	static int count(final LogViewer viewer) {
		return adapter(viewer).getCount();
	}

	/** Chooses an item of a menu's dialog and waits for the reload. */
	static void choose(final LogViewer viewer, final int menuItem, final int dialogItem) throws Exception {
		shadowOf(viewer).clickMenuItem(menuItem);
		shadowOf(latestDialog()).clickOnItem(dialogItem);
		waitFor(() -> viewer.progressDialog == null);
	}

	/**
	 * Opens the menu item's text dialog, types the text, confirms, and then waits for the reload
	 * that follows.
	 */
	static void enter(final LogViewer viewer, final int menuItem, final String text) throws Exception {
		shadowOf(viewer).clickMenuItem(menuItem);
		final AlertDialog dialog = latestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> viewer.progressDialog == null);
	}

	@Test
	public void listsParsedEntriesMergingContinuedLines() throws Exception {
		final LogViewer viewer = start();
		// Five entries from the seven lines, as traced for MAIN.
		assertEquals(5, count(viewer));
		final LogEntry first = adapter(viewer).getItem(0);
		assertEquals("12-26 08:46:52.444", first.time);
		assertEquals('D', first.level);
		// The tag keeps its trailing padding as written in the raw line.
		assertEquals("skia    ", first.tag);
		assertEquals(197, first.pid);
		assertEquals("first", first.message);
		// Single-line entries carry no line list; only merged entries have one.
		assertNull(first.lines);

		final LogEntry merged = adapter(viewer).getItem(1);
		// The continued line loses its leading tab, and message joins the parts with newlines.
		assertEquals(List.of("java.lang.RuntimeException: boom", "at com.example.App.run"), merged.lines);
		assertEquals("java.lang.RuntimeException: boom\nat com.example.App.run", merged.message);
		// another pid, then another time: not merged
		assertEquals(201, adapter(viewer).getItem(2).pid);
		assertEquals("later", adapter(viewer).getItem(3).message);

		final View row = adapter(viewer).getView(1, null, viewer.getListView());
		final TextView prefix = (TextView) row.findViewById(R.id.log_prefix);
		// The prefix is time, level/tag and pid. The spaces inside the raw line's pid brackets are
		// gone, while the tag padding stays.
		assertEquals("12-26 08:46:52.500 E/App     (200)", prefix.getText().toString());
		// Error entries are drawn in opaque red.
		assertEquals(0xFFFF0000, prefix.getCurrentTextColor());
		assertEquals(merged.message, text(row, R.id.log_message));
	}

	@Test
	public void errorLevelKeepsOnlyErrorLines() throws Exception {
		final LogViewer viewer = start();
		// Level index 4 leaves the three E entries: the merged exception, the pid 201 line and
		// "later". The merged entry counts once.
		choose(viewer, LogViewer.LOG_LEVEL, 4);
		assertEquals(3, count(viewer));
		for (int i = 0; i < 3; i++) {
			assertEquals('E', adapter(viewer).getItem(i).level);
		}
	}

	@Test
	public void bufferChoiceReadsThatBuffer() throws Exception {
		// A second buffer file; choosing buffer 1 must read only this file, giving its single
		// entry.
		buffer("radio", "12-26 09:00:00.000 I/RIL     (  400): radio up\n");
		final LogViewer viewer = start();
		choose(viewer, LogViewer.LOG_BUFFER, 1);
		assertEquals(1, count(viewer));
		assertEquals("radio up", adapter(viewer).getItem(0).message);
	}

	@Test
	public void pidFilterKeepsThatPid() throws Exception {
		final LogViewer viewer = start();
		shadowOf(viewer).clickMenuItem(LogViewer.LOG_FILTER);
		// Only the title is checked here; enter opens the dialog again through the menu.
		assertEquals(app.getString(R.string.pid_filter), shadowOf(latestDialog()).getTitle());
		enter(viewer, LogViewer.LOG_FILTER, "200");
		// pid 200 keeps the merged exception and "later".
		assertEquals(2, count(viewer));
		assertEquals("later", adapter(viewer).getItem(1).message);
		// text that is no pid clears the filter
		enter(viewer, LogViewer.LOG_FILTER, "12a");
		assertEquals(5, count(viewer));
	}

	@Test
	public void tagFilterKeepsMatchingTagsAndBlankClearsIt() throws Exception {
		final LogViewer viewer = start();
		// Spaces are trimmed before the filter is stored. "activity" matches the tag
		// "ActivityManager", so case is ignored and part of a tag is enough.
		enter(viewer, LogViewer.LOG_FILTER_TAG, " activity ");
		assertEquals("activity", LogViewer.tagFilter);
		assertEquals(1, count(viewer));
		assertEquals("started", adapter(viewer).getItem(0).message);

		enter(viewer, LogViewer.LOG_FILTER_TAG, "  ");
		// Blank input stores null, meaning no tag filter.
		assertNull(LogViewer.tagFilter);
		assertEquals(5, count(viewer));
	}

	@Test
	public void refreshReadsNewLines() throws Exception {
		final LogViewer viewer = start();
		// Adds one line with a new time, so it becomes a sixth entry instead of joining the last
		// one.
		buffer("main", MAIN + "12-26 08:47:00.000 W/App     (  200): new\n");
		shadowOf(viewer).clickMenuItem(LogViewer.LOG_REFRESH);
		// The reload is polled through the entry count rather than through progressDialog.
		waitFor(() -> count(viewer) == 6);
	}

	@Test
	public void saveWritesTheShownLogUnderSdcard() throws Exception {
		// The folder the saved log is expected to land in.
		final File folder = sdcardFolder();
		final LogViewer viewer = start();
		shadowOf(viewer).clickMenuItem(LogViewer.LOG_SAVE);
		final String toast = ShadowToast.getTextOfLatestToast();
		// The toast names the saved file; the path is cut from its "/sdcard" part onward.
		final File saved = new File(toast.substring(toast.indexOf("/sdcard")));
		assertEquals(folder, saved.getParentFile());
		// The fixed name, eight digits, a dash, six digits, then the extension.
		assertTrue(saved.getName().matches("asi_logs-\\d{8}-\\d{6}\\.log"));
		final List<String> lines = Files.readAllLines(saved.toPath());
		// Five entries give six lines because the merged entry writes one line per part.
		assertEquals(6, lines.size());
		// Each written line is the row prefix followed directly by that part's text, with no
		// separator.
		assertEquals("12-26 08:46:52.500 E/App     (200)java.lang.RuntimeException: boom", lines.get(1));
		assertEquals("12-26 08:46:52.500 E/App     (200)at com.example.App.run", lines.get(2));
		// Removed so the saved file does not outlast the test.
		saved.delete();
	}

	@Test
	public void anEmptyLogSaysSo() throws Exception {
		buffer("main", "");
		final LogViewer viewer = start();
		// An empty buffer gives no entries and shows a toast instead.
		assertEquals(0, count(viewer));
		assertEquals(app.getString(R.string.no_log_info), ShadowToast.getTextOfLatestToast());
	}
}
