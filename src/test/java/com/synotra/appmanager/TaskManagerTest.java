/*
 * Robolectric tests of TaskManager's process list. Before each test two packages are installed
 * with crossed labels, and the activity manager reports them as running under the real pids of
 * this JVM and of its parent, so memory and CPU come from live processes. start() waits until the
 * adapter holds both groups, and nextRefresh() moves the main looper 2 seconds ahead so the
 * periodic refresh runs. The tests then read group and child views through the adapter.
 */
package com.synotra.appmanager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest extends AppTestSupport {

	final Application app = RuntimeEnvironment.getApplication();
	// real processes of this machine, so memory and CPU come from the real /proc
	final int ownPid = (int) ProcessHandle.current().pid();
	/**
	 * get() throws if this JVM has no parent process, which fails every test at setup.
	 */
	final int parentPid = (int) ProcessHandle.current().parent().get().pid();

	/**
	 * nonLocalizedLabel is the label the package manager reports. The labels are crossed
	 * (com.example.alpha is "Beta App"), so ordering by name differs from ordering by package.
	 */
	void install(final String packageName, final String label) {
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	ActivityManager.RunningAppProcessInfo process(final String name, final int pid) {
		final ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, pid, new String[] {name});
		// The detail view must name this FOREGROUND importance.
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		return info;
	}

	ActivityManager activityManager() {
		return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	}

	@Before
	public void processes() {
		install("com.example.alpha", "Beta App");
		install("com.example.beta", "Alpha App");
		shadowOf(activityManager()).setProcesses(Arrays.asList(
				process("com.example.alpha", ownPid), process("com.example.beta", parentPid)));
	}

	TaskManager start() throws Exception {
		final TaskManager tasks = Robolectric.buildActivity(TaskManager.class).setup().get();
		waitFor(() -> tasks.listAdapter.getGroupCount() == 2);
		return tasks;
	}

	View group(final TaskManager tasks, final int position) {
		return tasks.listAdapter.getGroupView(position, false, null, tasks.getExpandableListView());
	}

	View details(final TaskManager tasks, final int position) {
		return tasks.listAdapter.getChildView(position, 0, true, null, tasks.getExpandableListView());
	}

	void nextRefresh() {
		// idleFor runs every task posted to the main looper that falls due within the next 2
		// seconds; the CPU column is read only after one such refresh.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void listsProcessesWithMemoryAndCpuAndTheirDetails() throws Exception {
		final TaskManager tasks = start();
		final View row = group(tasks, 0);
		assertEquals("Beta App", text(row, R.id.txt_proc_name));
		// Memory must read as a number and a unit, such as "12.5 MB".
		assertTrue(text(row, R.id.txt_mem), text(row, R.id.txt_mem).matches("[0-9.,]+ [kMG]B"));
		nextRefresh();
		final int cpu = Integer.parseInt(text(group(tasks, 0), R.id.txt_cpu));
		assertTrue(cpu >= 0 && cpu <= 100);
		assertTrue(text(tasks.getWindow().getDecorView(), R.id.cpuload).endsWith("%"));

		final View detail = details(tasks, 0);
		assertEquals("com.example.alpha", text(detail, R.id.processname));
		final String shown = text(detail, R.id.procDetails);
		assertTrue(shown, shown.contains(String.valueOf(ownPid)) && shown.contains("FOREGROUND") && shown.contains("com.example.alpha"));
	}

	@Test
	public void sortChoiceOrdersTheNextRefreshAndIsKept() throws Exception {
		final TaskManager tasks = start();
		shadowOf(tasks).clickMenuItem(1);
		// Menu item 1 opens the sort dialog, and choice 1 orders rows by label, so "Alpha App"
		// (com.example.beta) moves first. A fresh activity from start() must begin with sortMode
		// 1, which shows the choice is stored.
		shadowOf(latestDialog()).clickOnItem(1);
		nextRefresh();
		assertEquals("Alpha App", text(group(tasks, 0), R.id.txt_proc_name));
		assertEquals("Beta App", text(group(tasks, 1), R.id.txt_proc_name));
		assertEquals(1, start().sortMode);

		shadowOf(tasks).clickMenuItem(1);
		// Choice 2 orders rows by rssPages, largest first.
		shadowOf(latestDialog()).clickOnItem(2);
		nextRefresh();
		final ProcessEntry first = (ProcessEntry) tasks.listAdapter.processes.get(0);
		final ProcessEntry second = (ProcessEntry) tasks.listAdapter.processes.get(1);
		assertTrue(first.rssPages >= second.rssPages);
	}

	@Test
	public void switchToStartsTheAppsLauncherActivity() throws Exception {
		// Only com.example.alpha gets a launcher activity, so row 1 has nothing to start and must
		// toast error_switch_task.
		resolves(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), "com.example.alpha", "com.example.alpha.Main");
		final TaskManager tasks = start();
		details(tasks, 0).findViewById(R.id.switchTo).performClick();
		final Intent started = shadowOf(tasks).getNextStartedActivity();
		assertEquals("com.example.alpha.Main", started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		details(tasks, 1).findViewById(R.id.switchTo).performClick();
		assertNull(shadowOf(tasks).getNextStartedActivity());
		assertEquals(app.getString(R.string.error_switch_task), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchToDoesNothingOnThisAppsOwnRow() throws Exception {
		shadowOf(activityManager()).setProcesses(Arrays.asList(
				process(app.getPackageName(), ownPid), process("com.example.beta", parentPid)));
		final TaskManager tasks = start();
		details(tasks, 0).findViewById(R.id.switchTo).performClick();
		assertNull(shadowOf(tasks).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void endTaskEndsTheRowsPackage() throws Exception {
		final TaskManager tasks = start();
		details(tasks, 1).findViewById(R.id.endTask).performClick();
		// getBackgroundPackage is the package last passed to killBackgroundProcesses, so ending
		// row 1 must kill com.example.beta in the background.
		assertEquals("com.example.beta", shadowOf(activityManager()).getBackgroundPackage());
	}
}
