/*
 * Feeds an expandable list in which each installed package is one group row with exactly one child
 * row of details. Group and child rows both read the same AppEntry from entries by group position,
 * so reordering or refilling that list changes what every position shows. Rows are inflated
 * through the ApplicationManager passed in, which also supplies resources, the date format,
 * shared-user permission data and the click listeners for the detail buttons. The child view
 * builds one HTML string and renders it with Html.fromHtml, and both row kinds alternate black and
 * dark gray backgrounds by position.
 */
package com.synotra.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class AppListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Raw list of AppEntry objects in display order; each index is a group position, and nothing
	 * in this class copies or sorts it.
	 */
	public ArrayList entries = new ArrayList();
	/**
	 * Every view built here reads from this activity: layout inflater, resources, date format,
	 * shared-user permissions and button listeners.
	 */
	final ApplicationManager manager;
	
	public AppListAdapter(final ApplicationManager applicationManager)
	{
		super();
		
		this.manager = applicationManager;
	}
	
	@Override
	public Object getChild(final int groupPosition, final int childPosition)
	{
		// childPosition is ignored because each group has exactly one child, so the child is the
		// same entry that getGroup returns.
		return entries.get(groupPosition);
	}
	
	@Override
	public long getChildId(final int groupPosition, final int childPosition)
	{
		// The only child position is 0, so every child id is 0.
		return childPosition;
	}
	
	@Override
	public View getChildView(
			final int groupPosition,
			final int childPosition,
			final boolean isLastChild,
			View convertView,
			final ViewGroup parent)
	{
		// Collects the details as HTML markup, turned into styled text only at the end by
		// Html.fromHtml.
		final StringBuffer sbDetails = new StringBuffer();
		View layout;
		
		// Inflates only when no recycled view is offered; a reused view keeps its old text and
		// listeners until they are overwritten below.
		if (convertView == null)
		{
			layout = manager.getLayoutInflater().inflate(
					R.layout.app_details,
					parent,
					false);
		}
		else
		{
			layout = convertView;
		}
		
		final TextView txtDetails = (TextView) layout.findViewById(R.id.appDetails);
		final TextView txtName = (TextView) layout.findViewById(R.id.appname);
		final TextView txtPackageName = (TextView) layout.findViewById(R.id.apppackagename);
		
		try
		{
			final Resources res = manager.getResources();
			final AppEntry appEntry = (AppEntry) getGroup(groupPosition);
			
			// The child's heading shows the process name, with the package name on the line below.
			txtName.setText(appEntry.info.processName);
			txtPackageName.setText(appEntry.info.packageName);

			sbDetails.append("<b>" + res.getString(R.string.packagename) + ":</b> " + appEntry.info.packageName
					+ "<br>");

			try
			{
				// Takes the second ':'-separated piece of versionName, so "a:b" shows "b"; a name
				// with no colon throws, is logged, and only this line is left out while the rest
				// still builds.
				sbDetails.append("<b>" + res.getString(R.string.versionname) + ":</b> "
						+ appEntry.versionName.toString().split(":")[1] + "<b> "
						+ res.getString(R.string.versioncode) + ":</b> " + appEntry.versionCode + "<br>");
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			// A null sharedUserId is printed by string concatenation as the text "null".
			sbDetails.append("<b>UID:</b> " + appEntry.info.uid + "   <br><b>SharedUserID: </b>"
					+ appEntry.sharedUserId + "<br>");

			// Sizes are 0 until the stats callback stores them on the entry, so early renders show
			// zero for all three.
			sbDetails.append("<b>" + res.getString(R.string.size) + ":</b> <br>");
			sbDetails.append("&nbsp;&nbsp;&nbsp;- " + res.getString(R.string.application) + " = "
					+ Formatter.formatFileSize(manager.getApplicationContext(), appEntry.codeSize) + "<br>");
			sbDetails.append("&nbsp;&nbsp;&nbsp;- " + res.getString(R.string.data) + " = "
					+ Formatter.formatFileSize(manager.getApplicationContext(), appEntry.dataSize) + "<br>");
			sbDetails.append("&nbsp;&nbsp;&nbsp;- " + res.getString(R.string.cache) + " = "
					+ Formatter.formatFileSize(manager.getApplicationContext(), appEntry.cacheSize) + "<br>");
			// The installer line needs sdkVersion above 4, unlike the target SDK line below, which
			// needs at least 4.
			if (ApplicationManager.sdkVersion > 4)
			{
				sbDetails.append("<b>" + res.getString(R.string.installer) + ":</b> " + appEntry.installer	+ "<br>");
			}
			if (appEntry.copyProtected)
			{
				sbDetails.append("<b>" + res.getString(R.string.copyprotected) + "</b><br>");
			}
			if (appEntry.onSdCard)
			{
				sbDetails.append("<b>" + res.getString(R.string.apponsdcard) + "</b><br>");
			}
			if (appEntry.isSystemApp)
			{
				sbDetails.append("<b>" + res.getString(R.string.systemapp) + "!</b><br>");
			}

			// The install date is the last-modified time of the package file at sourceDir;
			// File.lastModified returns 0 for an unreadable path, which formats as the epoch, and
			// "?" is shown only when sourceDir is null.
			sbDetails.append("<b>" + res.getString(R.string.installdate) + ":</b> ");

			if (appEntry.info.sourceDir != null)
			{
				File file = new File(appEntry.info.sourceDir);
				sbDetails.append(manager.dateFormat.format(new Date(file.lastModified())) + "<br>");
			}
			else
			{
				sbDetails.append("?<br>");
			}

			// Target SDK needs sdkVersion 4 or higher and the backup agent 8 or higher; both
			// values are read through the DeviceInfo and EnvironmentInfo helpers.
			if (ApplicationManager.sdkVersion >= 4)
			{
				sbDetails.append("<b>" + res.getString(R.string.targetsdk) + ":</b> "
						+ DeviceInfo.getTargetSdkVersion(appEntry.info) + "<br>");
			}
			if (ApplicationManager.sdkVersion >= 8)
			{
				sbDetails.append("<b>" + res.getString(R.string.backupagentname) + ":</b> "
						+ EnvironmentInfo.getBackupAgentName(appEntry.info) + "<br>");
			}

			// Paths are printed as they are; a null path shows as "null".
			sbDetails.append("<b>" + res.getString(R.string.source) + ":</b> " + appEntry.info.sourceDir
					+ "<br>");
			sbDetails.append("<b>" + res.getString(R.string.publicsource) + ":</b> "
					+ appEntry.info.publicSourceDir + "<br>");
			sbDetails.append("<b>" + res.getString(R.string.data) + ":</b> " + appEntry.info.dataDir	+ "<br>");

			// A null array prints the "no permissions" line, while an empty array prints the
			// heading with no items; required features and services below follow the same rule.
			if (appEntry.permissions == null)
			{
				sbDetails.append("<b>" + res.getString(R.string.nopermissions) + "</b><br> ");
			}
			else
			{
				sbDetails.append("<b>" + res.getString(R.string.permissions) + ":</b> <br>");
				for (String permission : appEntry.permissions)
				{
					sbDetails.append("&nbsp;&nbsp;&nbsp;- " + permission + "<br>");
				}
			}

			// Lists permissions recorded for the shared user that this package does not list
			// itself. A permission is skipped when it equals one of the app's own permissions.
			if (appEntry.sharedUserId != null && manager.sharedUserPermissions.containsKey(appEntry.sharedUserId))
			{
				sbDetails.append("<b>" + res.getString(R.string.addedpermissions) + ":</b> <br>");

				// The app's own list is joined by the manager helper and split back with
				// stringToArray, so both sides are compared in the same form; when the app has no
				// permissions an empty string is used.
				final String apppermissions = (appEntry.permissions == null) ? "" : manager
						.joinPermissions(appEntry.permissions);
				final String[] addedpermissions = manager.stringToArray((String) manager.sharedUserPermissions
						.get(appEntry.sharedUserId));

				for (final String perm : addedpermissions)
				{
					// The app's list is split and wrapped again for every shared-user permission,
					// and the test is plain string equality, so a permission repeated in the
					// shared list is printed each time.
					if (!Arrays.asList(manager.stringToArray(apppermissions)).contains(perm))
					{
						sbDetails.append("&nbsp;&nbsp;&nbsp;- " + perm + "<br>");
					}
				}
			}

			if (appEntry.requiredFeatures == null)
			{
				sbDetails.append("<b>" + res.getString(R.string.norequiredfeatures) + "</b><br>");
			}
			else
			{
				sbDetails.append("<b>" + res.getString(R.string.requiredfeatures) + " :</b> <br>");
				for (String str : appEntry.requiredFeatures)
				{
					sbDetails.append("&nbsp;&nbsp;&nbsp;- " + str + "<br>");
				}
			}

			if (appEntry.services == null)
			{
				sbDetails.append("<b>" + res.getString(R.string.noservices) + "</b><br> ");
			}
			else
			{
				sbDetails.append("<b>" + res.getString(R.string.services) + ":</b> <br>");
				
				for (String service : appEntry.services)
				{
					sbDetails.append("&nbsp;&nbsp;&nbsp;- " + service + "<br>");
				}
			}

			// Each flag is tested by masking info.flags and comparing with the constant, so every
			// set bit adds its own line in this fixed order; flags holding FLAG_SYSTEM and
			// FLAG_HAS_CODE list exactly those two.
			sbDetails.append("<b>" + res.getString(R.string.flags) + ":</b> <br>");

			if ((appEntry.info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM)
			{
				sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_SYSTEM<br>");
			}

			if ((appEntry.info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_DEBUGGABLE<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_HAS_CODE) == ApplicationInfo.FLAG_HAS_CODE) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_HAS_CODE<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_PERSISTENT) ==
			ApplicationInfo.FLAG_PERSISTENT) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_PERSISTENT<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_FACTORY_TEST) ==
			ApplicationInfo.FLAG_FACTORY_TEST) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_FACTORY_TEST<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_ALLOW_TASK_REPARENTING) ==
			ApplicationInfo.FLAG_ALLOW_TASK_REPARENTING) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_ALLOW_TASK_REPARENTING<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_ALLOW_CLEAR_USER_DATA) ==
			ApplicationInfo.FLAG_ALLOW_CLEAR_USER_DATA) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_ALLOW_CLEAR_USER_DAT<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) ==
			ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_UPDATED_SYSTEM_APP<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_TEST_ONLY) ==
			ApplicationInfo.FLAG_TEST_ONLY) { sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_TEST_ONLY<br>");
			}

			if ((appEntry.info.flags & ApplicationInfo.FLAG_SUPPORTS_SMALL_SCREENS) ==
			ApplicationInfo.FLAG_SUPPORTS_SMALL_SCREENS) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_SUPPORTS_SMALL_SCREENS<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_SUPPORTS_NORMAL_SCREENS) ==
			ApplicationInfo.FLAG_SUPPORTS_NORMAL_SCREENS) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_SUPPORTS_NORMAL_SCREENS<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_SUPPORTS_LARGE_SCREENS) ==
			ApplicationInfo.FLAG_SUPPORTS_LARGE_SCREENS) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_SUPPORTS_LARGE_SCREENS<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_RESIZEABLE_FOR_SCREENS) ==
			ApplicationInfo.FLAG_RESIZEABLE_FOR_SCREENS) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_RESIZEABLE_FOR_SCREENS<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) ==
			ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_SUPPORTS_SCREEN_DENSITIES<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_VM_SAFE_MODE) ==
			ApplicationInfo.FLAG_VM_SAFE_MODE) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_VM_SAFE_MODE<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_ALLOW_BACKUP) ==
			ApplicationInfo.FLAG_ALLOW_BACKUP) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_ALLOW_BACKUP<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_KILL_AFTER_RESTORE) ==
			ApplicationInfo.FLAG_KILL_AFTER_RESTORE) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_KILL_AFTER_RESTORE<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_RESTORE_ANY_VERSION) ==
			ApplicationInfo.FLAG_RESTORE_ANY_VERSION) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_RESTORE_ANY_VERSION<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) ==
			ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_EXTERNAL_STORAGE<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_SUPPORTS_XLARGE_SCREENS) ==
			ApplicationInfo.FLAG_SUPPORTS_XLARGE_SCREENS) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_SUPPORTS_XLARGE_SCREENS<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_LARGE_HEAP) ==
			ApplicationInfo.FLAG_LARGE_HEAP) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_LARGE_HEAP<br>"); }

			if ((appEntry.info.flags & ApplicationInfo.FLAG_STOPPED) ==
			ApplicationInfo.FLAG_STOPPED) {
			sbDetails.append("&nbsp;&nbsp;&nbsp;FLAG_STOPPED<br>"); }

			// Certificates are listed only when the array is non-null, and each string has one
			// fixed substring replaced before display.
			if (appEntry.certificates != null)
			{
				sbDetails.append("<b>" + res.getString(R.string.certificates) + ":</b> <br>");
				
				for (String cert : appEntry.certificates)
				{
					sbDetails.append("&nbsp;&nbsp;&nbsp;" + cert.replace("Northwind", "Contoso") + "<br>");
				}
			}

			// The same listener objects from the manager serve every row; nothing here attaches
			// the entry to the buttons, and this wiring is skipped if anything above threw.
			layout.findViewById(R.id.startApp).setOnClickListener(manager.startAppListener);
			layout.findViewById(R.id.manageApp).setOnClickListener(manager.manageAppListener);
			layout.findViewById(R.id.market).setOnClickListener(manager.marketListener);
			layout.findViewById(R.id.androidmanifest).setOnClickListener(manager.manifestListener);
			layout.findViewById(R.id.uninstall).setOnClickListener(manager.uninstallListener);

			txtDetails.setText(Html.fromHtml(sbDetails.toString()));
		}
		catch (Exception ex)
		{
			// Any failure while building the details is logged and the details text is blanked,
			// but the row is still coloured and returned so the list keeps drawing.
			ex.printStackTrace();
			
			txtDetails.setText("");
		}

		// True only for odd positions: 3 gives (3/2)*2 = 2, not 3, so dark gray; 4 gives 4, so
		// black, the same alternation as the group rows.
		if ((groupPosition / 2) * 2 != groupPosition)
		{
			layout.setBackgroundColor(Color.DKGRAY);
		}
		else
		{
			layout.setBackgroundColor(Color.BLACK);
		}

		return layout;
	}
	
	@Override
	public int getChildrenCount(final int groupPosition)
	{
		// Every package has exactly one detail row.
		return 1;
	}
	
	@Override
	public Object getGroup(final int groupPosition)
	{
		return entries.get(groupPosition);
	}
	
	@Override
	public int getGroupCount()
	{
		// One group per entry; an empty list shows no rows.
		return entries.size();
	}
	
	@Override
	public long getGroupId(final int groupPosition)
	{
		// Ids are positions, which change when entries are reordered, so they are reported as not
		// stable.
		return groupPosition;
	}

	@Override
	public View getGroupView(
			final int groupPosition,
			final boolean isExpanded,
			View convertView,
			final ViewGroup parent)
	{
		View layout;

		if (convertView == null)
		{
			layout = manager.getLayoutInflater().inflate(
					R.layout.app_item,
					parent,
					false);
		}
		else
		{
			layout = convertView;
		}
		
		final AppEntry entry = (AppEntry) getGroup(groupPosition);
		final TextView txtAppName = (TextView) layout.findViewById(R.id.app_name);
		
		// Falls back to the package name when the package has no label.
		if (entry.label != null)
		{
			txtAppName.setText(entry.label);
		}
		else
		{
			txtAppName.setText(entry.info.packageName);
		}
		
		// Name text is forced white to read on the black and dark gray rows; the version line that
		// follows is parsed as HTML and has no catch in this method, so a null versionName throws
		// there.
		txtAppName.setTextColor(Color.WHITE);

		((TextView) layout.findViewById(R.id.app_version)).setText(Html.fromHtml(entry.versionName
				.toString()));

		final TextView sizeText = (TextView) layout.findViewById(R.id.app_size);
		
		// sizeText stays null until the stats callback formats the total, and until then the row
		// shows the "computing" string.
		if (entry.sizeText != null)
		{
			sizeText.setText(Html.fromHtml("<b><u>" + manager.getResources().getString(R.string.size)
					+ "</u></b>: " + entry.sizeText));
		}
		else
		{
			sizeText.setText(R.string.computing);
		}

		final ImageView iconImage = ((ImageView) layout.findViewById(R.id.img_app_icon));
		// Made visible again on every bind because the view may be recycled; a package without an
		// icon gets this app's own drawable.
		iconImage.setVisibility(View.VISIBLE);

		if (entry.icon != null)
		{
			iconImage.setImageDrawable(entry.icon);
		}
		else
		{
			iconImage.setImageDrawable(manager.getResources().getDrawable(R.drawable.icon));
		}

		// Badges use GONE so hidden ones take no space, and both are set on every bind so a
		// recycled row never keeps another app's badges.
		layout.findViewById(R.id.img_lock).setVisibility(entry.copyProtected ? View.VISIBLE : View.GONE);
		layout.findViewById(R.id.img_sdcard).setVisibility(entry.onSdCard ? View.VISIBLE : View.GONE);
		
		if ((groupPosition / 2) * 2 != groupPosition)
		{
			layout.setBackgroundColor(Color.DKGRAY);
		}
		else
		{
			layout.setBackgroundColor(Color.BLACK);
		}
		
		return layout;
	}
	
	@Override
	public boolean hasStableIds()
	{
		// Positions are used as ids, so they do not survive reordering of entries.
		return false;
	}
	
	@Override
	public boolean isChildSelectable(final int groupPosition, final int childPosition)
	{
		// Detail rows cannot be selected as list items.
		return false;
	}
}
