/*
 * Shows the installed applications as an expandable list and drives their loading. refresh puts up
 * the progress dialog and starts the loader on a fresh thread each call. refreshList sorts appList
 * by sortBy and sortDirection and sends message 0 to listHandler. onCreate reads the sort key and
 * filter from the activity's preferences, the options menu opens dialogs whose listeners change
 * them, and each row's buttons use the listener fields.
 */
package com.synotra.appmanager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Lists the installed applications with their sizes and details. The list is built by
 * AppListLoader on a worker thread and handed to listHandler, which starts the label and size
 * scans.
 */
public final class ApplicationManager extends ExpandableListActivity {

	static final int sdkVersion = Build.VERSION.SDK_INT;

	/**
	 * PackageManager's hidden getPackageSizeInfo(String, IPackageStatsObserver), or null where the
	 * platform lacks it.
	 */
	static Method getPackageSizeInfoMethod;

	static {
		// Looked up once per class load by reflection because the method is hidden from the SDK;
		// any failure, not only a missing method, leaves the field null, so callers must test it
		// before invoking.
		try {
			getPackageSizeInfoMethod = PackageManager.class.getMethod("getPackageSizeInfo",
					String.class, IPackageStatsObserver.class);
		} catch (Exception e) {
			getPackageSizeInfoMethod = null;
		}
	}

	/**
	 * These serve both as showDialog ids and as option menu item ids, so onOptionsItemSelected can
	 * pass an item's id straight to showDialog.
	 */
	static final int DIALOG_SORT = 1;
	static final int DIALOG_FILTER = 2;

	AppListAdapter appAdapter = new AppListAdapter(this);
	AppDataStore appList = new AppDataStore();
	ProgressDialog progressDialog;
	SizeUpdaterThread sizeUpdaterThread;
	ResourceUpdaterThread resourceUpdaterThread;
	AppListHandler listHandler = new AppListHandler(this);

	// 0 all, 1 system, 2 downloaded, 3 on SD card
	int filterMode = 0;
	// 0 name, 1 size, 2 date
	int sortBy = 0;
	final int defaultSortDirection = 1;
	int sortDirection = defaultSortDirection;
	String versionLabel;
	// shared user id -> its permissions joined with '@'
	HashMap sharedUserPermissions = new HashMap();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public View.OnClickListener startAppListener = new LaunchClickListener(this);
	public View.OnClickListener manageAppListener = new AppSettingsClickListener(this);
	public View.OnClickListener marketListener = new MarketClickListener(this);
	public View.OnClickListener manifestListener = new AppInfoClickListener(this);
	public View.OnClickListener uninstallListener = new ItemActionClickListener(this);
	public View.OnClickListener sortDialogListener = new SortDialogClickListener(this);
	public View.OnClickListener filterDialogListener = new FilterDialogClickListener(this);

	String joinPermissions(final String[] permissions) {
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < permissions.length; i++) {
			if (i > 0) {
				sb.append('@');
			}
			sb.append(permissions[i]);
		}
		return sb.toString();
	}

	/**
	 * Reverses joinPermissions: split reads its argument as a regular expression, in which '@' has
	 * no special meaning, so the example above splits back into its two names.
	 */
	String[] stringToArray(final String permissions) {
		return permissions.split("@");
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity-private preferences keep the last sort key and filter, both 0 when never
		// saved, so a restarted activity shows the list the way it was left.
		final SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		sortBy = prefs.getInt("prefsortmode", 0);
		filterMode = prefs.getInt("preffilter", 0);
		versionLabel = getString(R.string.versionname);

		final ExpandableListView elv = getExpandableListView();
		elv.setGroupIndicator(getResources().getDrawable(R.drawable.expandable_group));
		setListAdapter(appAdapter);

		refresh();
	}

	/**
	 * Reloads the installed applications behind the loading dialog.
	 */
	void refresh() {
		// Created on the first refresh and reused by later ones.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(getResources().getText(R.string.loading));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
		// Each call starts a new AppListLoader thread, so reading the packages does not block the
		// UI thread.
		new Thread(new AppListLoader(this)).start();
	}

	/**
	 * Sorts the loaded list by the current key and direction and shows it.
	 */
	void refreshList() {
		// The sort runs on the calling thread; message 0 then asks listHandler to show the sorted
		// list.
		appList.sort(sortBy, sortDirection);
		listHandler.sendEmptyMessage(0);
	}

	/**
	 * Nothing is removed here; only the OK button goes on, through UninstallClickListener with
	 * this package name, while cancel goes to CancelClickListener.
	 */
	void handleItemAction(final String packageName) {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(packageName)
				.setMessage(R.string.uninstall_confirm)
				.setPositiveButton(android.R.string.ok, new UninstallClickListener(this, packageName))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
				.show();
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		final Resources res = getResources();
		Dialog dialog = null;
		// showDialog calls this only the first time an id is shown and reuses that dialog
		// afterwards; an id other than the two gives null.
		switch (id) {
			case DIALOG_SORT:
				// Item order follows the sortBy numbering: 0 name, 1 size, 2 install date.
				final String[] sortItems = {res.getString(R.string.name), res.getString(R.string.size),
						res.getString(R.string.installdate)};
				dialog = new AlertDialog.Builder(this).setIcon(R.drawable.sort).setTitle(R.string.sort_menu)
						.setSingleChoiceItems(sortItems, sortBy, new SortModeListener(this))
						.setNegativeButton(android.R.string.cancel, new ManagerDialogListener(this)).create();
				break;
			case DIALOG_FILTER:
				// Item order follows the filterMode numbering: 0 all, 1 system, 2 downloaded, 3 on
				// SD card.
				final String[] filterItems = {res.getString(R.string.filter_all), res.getString(R.string.system),
						res.getString(R.string.filter_downloaded), res.getString(R.string.apponsdcard)};
				dialog = new AlertDialog.Builder(this).setIcon(R.drawable.filter).setTitle(R.string.filter_menu)
						.setSingleChoiceItems(filterItems, filterMode, new FilterDialogListener(this))
						.setNegativeButton(android.R.string.cancel, new ManagerDialogListener(this)).create();
				break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, DIALOG_SORT, 0, getString(R.string.sort_menu)).setIcon(R.drawable.sort);
		menu.add(0, DIALOG_FILTER, 0, getString(R.string.filter_menu)).setIcon(R.drawable.filter);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case DIALOG_SORT:
			case DIALOG_FILTER:
				showDialog(item.getItemId());
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		com.a.a.b.a(this, "YOUR_ANALYTICS_KEY");
		com.a.a.b.a("ApplicationManager");
	}

	@Override
	public void onStop() {
		super.onStop();
		com.a.a.b.a(this);
	}
}
