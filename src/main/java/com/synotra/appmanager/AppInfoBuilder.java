/*
 * Turns one package's PackageInfo into an HTML page. buildHtml asks the PackageManager for the
 * permissions and all four component kinds in one call, then writes the package header and the
 * requested permissions. It hands each component array to appendComponents under its manifest tag
 * name and returns the buffer closed with the body and html tags.
 */
package com.synotra.appmanager;

import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Builds an HTML view of a package's manifest as the PackageManager reports it.
 */
class AppInfoBuilder {

	StringBuffer buildHtml(final String packageName, final Context context)
			throws PackageManager.NameNotFoundException {
		// An unknown package makes this throw NameNotFoundException to the caller; without these
		// flags the permission and component arrays of the PackageInfo would be left null.
		final PackageInfo info = context.getPackageManager().getPackageInfo(packageName,
				PackageManager.GET_PERMISSIONS | PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
						| PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
		final StringBuffer sb = new StringBuffer("<html><body>");
		sb.append("<b>package:</b> ").append(info.packageName).append("<br>");
		sb.append("<b>versionName:</b> ").append(info.versionName).append("<br>");
		sb.append("<b>versionCode:</b> ").append(info.versionCode).append("<br>");
		sb.append("<h4>uses-permission</h4>");
		if (info.requestedPermissions != null) {
			for (String permission : info.requestedPermissions) {
				sb.append(permission).append("<br>");
			}
		}
		appendComponents(sb, "activity", info.activities);
		appendComponents(sb, "service", info.services);
		appendComponents(sb, "receiver", info.receivers);
		appendComponents(sb, "provider", info.providers);
		return sb.append("</body></html>");
	}

	private static void appendComponents(final StringBuffer sb, final String heading, final ComponentInfo[] components) {
		sb.append("<h4>").append(heading).append("</h4>");
		// The heading is written even when the array is null, as it is for a package declaring
		// none of that kind, so all four headings always appear in the same order.
		if (components != null) {
			for (ComponentInfo component : components) {
				sb.append(component.name).append("<br>");
			}
		}
	}
}
